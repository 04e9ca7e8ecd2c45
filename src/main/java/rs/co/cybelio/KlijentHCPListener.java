/*
 * Callback that receives each reply or error text KlijentHCP reports.
 */
package rs.co.cybelio;

import java.util.EventListener;

public interface KlijentHCPListener extends EventListener
{
	public void stigaoOdgovorEvent(KlijentHCPEvent evt, String odgovor);
	
}
