package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static rs.co.cybelio.Okruzenje.*;

import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.jupiter.api.Test;

import db.ArtikalRacunBean;

/** JOBS 7: DELETE cancels the selected line; cancelled lines are left alone by HOME and DELETE. */
public class StornoTest {

	@Test
	public void stornoIzabraneStavke() throws Exception {
		pripremi(true, true);
		KasaForma forma = pokreniIPrijavi();
		prodaj(forma, "8600000000011");
		prodaj(forma, "2*102");
		assertEquals("280.00", ukupno(forma));

		// row 1 is the bread (newest line first)
		tasterNaRedu(forma, 1, KeyEvent.VK_DELETE, false);
		assertEquals("220.00", ukupno(forma));
		List<ArtikalRacunBean> stavke = KasaDataBaseSQLite.getListArtikliRacun(KasaForma.racunBean);
		assertEquals(3, stavke.size());
		assertEquals("-1.00", tabela(forma).getValueAt(0, 3));
		assertEquals(1, stavke.get(0).getStorno().intValue());
		assertEquals(1, stavke.get(2).getStorno().intValue());
		assertEquals(0, stavke.get(1).getStorno().intValue());

		// the reversal line and the cancelled line take neither HOME nor DELETE
		tasterNaRedu(forma, 0, KeyEvent.VK_DELETE, false);
		tasterNaRedu(forma, 2, KeyEvent.VK_DELETE, false);
		tasterNaRedu(forma, 2, KeyEvent.VK_HOME, true);
		Thread.sleep(500);
		assertNull(prozor(DialogIzmeniKolicinu.class));
		assertEquals(3, tabela(forma).getRowCount());
		assertEquals("220.00", ukupno(forma));
	}
}
