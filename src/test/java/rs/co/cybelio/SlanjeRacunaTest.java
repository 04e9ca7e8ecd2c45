package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static rs.co.cybelio.Okruzenje.*;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import db.RacunBean;

/** JOBS 10: the ping posts paid bills to the server and marks them sent; cancelled lines stay home. */
public class SlanjeRacunaTest {

	/**
	 * Stock as the back office reports it, fetched through the session for the locally stored
	 * article with that id.
	 */
	private static BigDecimal stanje(int idartikal) throws Exception {
		return KlijentSession.populateArtikal(KasaDataBaseSQLite.getArtikal(idartikal)).getStanje();
	}

	@Test
	public void placenRacunIdeNaServer() throws Exception {
		pripremi(true, true);
		KasaForma forma = pokreniIPrijavi();
		prodaj(forma, "2*101");
		prodaj(forma, "102");
		tasterNaRedu(forma, 0, KeyEvent.VK_DELETE, false);
		prodaj(forma, "1000*105");
		RacunBean racun = KasaForma.racunBean;
		naplatiIZatvori(forma, "0", "0", "5200");
		// Paying alone does not transfer the bill; only the ping sends it.
		assertEquals(0, KasaDataBaseSQLite.getRacun(racun.getIdracun()).getPrenet().intValue());

		ping();
		assertEquals(1, KasaDataBaseSQLite.getRacun(racun.getIdracun()).getPrenet().intValue());
		// Sold quantities were 2 of article 1 and 1000 of article 5. Article 2 keeps its stock
		// because its line was cancelled.
		assertEquals(0, stanje(1).compareTo(new BigDecimal(38)));
		assertEquals(0, stanje(2).compareTo(new BigDecimal(25)));
		assertEquals(0, stanje(5).compareTo(new BigDecimal(-500)));
		assertEquals(true, izlaz().contains("ProknjiziRacun/1/5,120.00/2"));

		// nothing is sent twice
		ping();
		assertEquals(0, stanje(1).compareTo(new BigDecimal(38)));
	}
}
