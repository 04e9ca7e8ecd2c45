/*
 * Listener contract that receives a NaplataEvent together with the RacunBean it concerns.
 */
package rs.co.cybelio;

import db.RacunBean;

import java.util.EventListener;

public interface NaplataListener extends EventListener
{
	public void placenRacun(NaplataEvent evt , RacunBean racun);
}
