/*
 * Plain event object that carries only its source and is passed to KonekcijaListener callbacks.
 */
package rs.co.cybelio;

import java.util.EventObject;

public class KonekcijaEvent extends EventObject
{
	private static final long serialVersionUID = -1886192631806958332L;

	public KonekcijaEvent(Object source) 
	{
		super(source);
	}
}
