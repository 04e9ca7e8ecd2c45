/*
 * Listener interface with a single callback that receives an IzmeniKolicinuEvent.
 */
package rs.co.cybelio;

import java.util.EventListener;

public interface IzmeniKolicinuListener extends EventListener
{
	public void izmeniKolicinu (IzmeniKolicinuEvent event);
}
