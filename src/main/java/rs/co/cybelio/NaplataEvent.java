/*
 * Plain event object that carries only its source and is passed to NaplataListener callbacks
 * together with a RacunBean.
 */
package rs.co.cybelio;

import java.util.EventObject;

public class NaplataEvent extends EventObject {
	private static final long serialVersionUID = 2319952856317519419L;

	public NaplataEvent(Object source) {
		super(source);
	}

}
