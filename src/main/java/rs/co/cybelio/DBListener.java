/*
 * EventListener whose three callbacks each receive a DBEvent plus an array of the matching bean
 * type.
 */
package rs.co.cybelio;

import java.util.EventListener;

public interface DBListener extends EventListener{

	public void stigliArtikliEvent(DBEvent evt, ArtikalKasaBean[] artikli);
	
	public void stigleVrste_TarifaEvent(DBEvent evt, Vrsta_TarifeBean[] vrste_tarife);
	
	public void stigleTarifeEvent(DBEvent evt, TarifeBean[] tarife);
	
}
