/*
 * Stops the server stub, checks that the session reports a lost connection and the status circle
 * turns red, then starts a new stub and checks that the stored user is logged in again and the
 * circle turns green. Connection events are collected in order to prove exactly one change each
 * way.
 */
package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rs.co.cybelio.Okruzenje.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.BackOfficeStub;

/** JOBS 10: a lost connection turns the circle red; when the server is back, the stored user logs in again. */
public class GubitakVezeTest {

	@Test
	public void prekidIPonovnaPrijava() throws Exception {
		pripremi(true, true);
		KasaForma forma = pokreniIPrijavi();
		List<Boolean> dogadjaji = new ArrayList<>();
		// Records each reported connection state in arrival order.
		KlijentSession.addKonekcijaListener((e, povezan) -> dogadjaji.add(povezan));

		server.stop();
		ping();
		assertEquals(false, KlijentSession.getPovezan());
		assertEquals(List.of(false), dogadjaji);
		// panelKrug is read as a static field of KasaForma, and boja as the colour field of that
		// circle.
		assertEquals(Color.RED, polje(polje(KasaForma.class, "panelKrug"), "boja"));

		// Same port and data, so the client reaches the new stub at the old address.
		server = new BackOfficeStub("http://localhost:" + port + "/app", podaci);
		ping();
		assertTrue(KlijentSession.getPovezan());
		assertTrue(KlijentSession.getPrijavljen());
		assertEquals(List.of(false, true), dogadjaji);
		assertEquals(Color.GREEN, polje(polje(KasaForma.class, "panelKrug"), "boja"));
		// A PING answer shows the renewed login works for further requests.
		assertEquals("PING", KlijentSession.postJsonQuery("/user/pingKasa"));
		assertTrue(forma.isVisible());
	}
}
