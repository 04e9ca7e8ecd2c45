/*
 * Event carrying only its source object, delivered to IzmeniKolicinuListener callbacks.
 */
package rs.co.cybelio;

import java.util.EventObject;

public class IzmeniKolicinuEvent extends EventObject
{
	private static final long serialVersionUID = 22342356317519419L;
	
	public IzmeniKolicinuEvent(Object source)
	{
		super(source);
	}
}
