/*
 * Event whose only payload is the KlijentHCP that sent the reply.
 */
package rs.co.cybelio;

import java.util.EventObject;

public class KlijentHCPEvent extends EventObject {
	public KlijentHCPEvent(Object source) {
		super(source);
	}
}
