/*
 * Presses INSERT twice. The first time the bill still holds a sold item; the second time its only
 * line has been cancelled. The database then shows which bill was paid and transferred and which
 * new one is open.
 */
package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static rs.co.cybelio.Okruzenje.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import db.RacunBean;

/** JOBS 9: INSERT closes a bill totalling zero and opens a new one; any other bill stays. */
public class PrazanRacunTest {

	@Test
	public void insertZatvaraRacunBezVrednosti() throws Exception {
		pripremi(true, true);
		KasaForma forma = pokreniIPrijavi();
		prodaj(forma, "8600000000011");
		RacunBean racun = KasaForma.racunBean;

		// The bill still has a value, so INSERT must keep the same bill id.
		taster(sifra(forma), KeyEvent.VK_INSERT);
		assertEquals(racun.getIdracun(), KasaForma.racunBean.getIdracun());

		// DELETE on the only line cancels it and brings the total to 0.00, which is the case the
		// next INSERT closes.
		tasterNaRedu(forma, 0, KeyEvent.VK_DELETE, false);
		assertEquals("0.00", ukupno(forma));
		taster(sifra(forma), KeyEvent.VK_INSERT);

		RacunBean zatvoren = KasaDataBaseSQLite.getRacun(racun.getIdracun());
		assertEquals(1, zatvoren.getPlacen().intValue());
		assertEquals(1, zatvoren.getPrenet().intValue());
		// The new bill's id is the closed bill's id plus one; it starts unpaid and with an empty
		// table.
		assertEquals(racun.getIdracun() + 1, KasaForma.racunBean.getIdracun().intValue());
		assertEquals(0, KasaDataBaseSQLite.getRacun(KasaForma.racunBean.getIdracun()).getPlacen().intValue());
		assertEquals(0, tabela(forma).getRowCount());
	}
}
