/*
 * Event carrying nothing beyond its source, delivered through PingListener.timeToPing.
 */
package rs.co.cybelio;

import java.util.EventObject;

public class PingEvent extends EventObject {

	private static final long serialVersionUID = -2669098810704916541L;

	public PingEvent(Object source) {
		super(source);
	}

}
