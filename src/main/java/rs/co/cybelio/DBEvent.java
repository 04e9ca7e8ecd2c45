/*
 * An EventObject carrying only its source, passed to DBListener callbacks.
 */
package rs.co.cybelio;

import java.util.EventObject;

public class DBEvent extends EventObject{

	private static final long serialVersionUID = -1886192631806958332L;

	public DBEvent(Object source) {
		
		super(source);
		
	}

}
