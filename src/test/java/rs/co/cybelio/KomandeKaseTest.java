/*
 * Sells two of article 101 and pays 120 in cash, runs four menu commands and waits for each one's
 * line in the output. It then calls KlijentHCP directly and checks the listener's answers and
 * return values. Finally it stops the register stub and checks that calls report the error, clear
 * the connected flag, and return null or an empty list.
 */
package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rs.co.cybelio.Okruzenje.*;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** JOBS 11 and 17: the menu's register commands and KlijentHCP's other calls. */
public class KomandeKaseTest {

	private static void meni(KasaForma forma, String naziv) throws Exception {
		// Clicks the menu item on the event thread.
		naEdt(stavkaMenija(forma, naziv)::doClick);
	}

	@Test
	public void komandeIzMenijaIKlijentHCP() throws Exception {
		pripremi(true, true);
		KasaForma forma = pokreniIPrijavi();
		// Two at 60 each make the 120 paid below and the turnover 120.00 seen in the reports.
		prodaj(forma, "2*101");
		naplatiIZatvori(forma, "0", "0", "120");

		meni(forma, "Presek stanja");
		cekaj(() -> izlaz().contains("PRESEK STANJA: racuna 1, promet 120.00"), "presek stanja");
		meni(forma, "Prodati artikli");
		cekaj(() -> izlaz().contains("PRODATI ARTIKLI {101=2.00}"), "prodati artikli");
		meni(forma, "Žurnal");
		cekaj(() -> izlaz().contains("[FISKALNA KASA] ZURNAL"), "zurnal");
		meni(forma, "Dnevni izveštaj");
		cekaj(() -> izlaz().contains("DNEVNI IZVESTAJ: racuna 1, promet 120.00"), "dnevni izvestaj");

		LinkedBlockingQueue<String> odgovori = new LinkedBlockingQueue<>();
		KlijentHCP k = new KlijentHCP();
		k.addKlijentHCPListener((e, odgovor) -> odgovori.add(odgovor));
		k.sendToHCP("Hvala na poseti");
		// Answers reach the listener asynchronously, so each is awaited for up to ten seconds;
		// poll gives null on timeout.
		assertTrue(odgovori.poll(10, TimeUnit.SECONDS).contains("NUMBER=\"0\""));
		k.getZurnal();
		assertTrue(odgovori.poll(10, TimeUnit.SECONDS).contains("NUMBER=\"0\""));
		k.getBrojRacuna();
		assertTrue(odgovori.poll(10, TimeUnit.SECONDS).contains("NUMBER=\"0\""));

		assertEquals(5, k.getSveArtikle().getListaArtikala().size());
		assertNotNull(k.getStanje_Kase());
		assertEquals(0, k.getProveri_Fiskalni_Dan().getError_description().getNUMBER().intValue());
		assertTrue(k.getPoreske_Stope().contains("PS2=\"10.00\""));

		// From here the register stub is gone, so calls fail.
		kasa.stop();
		k.getFiskalni_Podaci();
		assertTrue(odgovori.poll(10, TimeUnit.SECONDS).startsWith("Error connecting to HCP kasa"));
		// povezan is static and shared by every KlijentHCP.
		assertEquals(false, KlijentHCP.povezan);
		assertNull(k.getStanje_Kase());
		// A failed read gives an empty list, not null.
		assertEquals(0, k.getSveArtikle().getListaArtikala().size());
	}
}
