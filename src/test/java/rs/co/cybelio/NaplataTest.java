package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rs.co.cybelio.Okruzenje.*;

import java.math.BigDecimal;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import db.NaplataBean;
import db.RacunBean;

/** JOBS 8: ESC opens DialogNaplata; OK prints the bill, stores the payment and opens a new bill. */
public class NaplataTest {

	@Test
	public void naplataKarticomIGotovinom() throws Exception {
		pripremi(true, true);
		KasaForma forma = pokreniIPrijavi();
		prodaj(forma, "8600000000011");
		prodaj(forma, "3*103");
		RacunBean racun = KasaForma.racunBean;

		DialogNaplata d = naplati(forma, "100", "0", "500");
		assertEquals("90.00", ((JLabel) polje(d, "lblKusur")).getText());
		naEdt(() -> ((JButton) polje(d, "btnOk")).doClick());
		cekaj(() -> !d.isVisible(), "zatvorena naplata");

		NaplataBean naplata = KasaDataBaseSQLite.getLastNaplata();
		assertEquals(racun.getIdracun(), naplata.getIdracun());
		assertEquals(0, naplata.getKartica().compareTo(new BigDecimal(100)));
		assertEquals(0, naplata.getGotovina().compareTo(new BigDecimal(500)));
		assertEquals(1, KasaDataBaseSQLite.getRacun(racun.getIdracun()).getPlacen().intValue());
		assertEquals(racun.getIdracun() + 1, KasaForma.racunBean.getIdracun().intValue());
		assertEquals(0, tabela(forma).getRowCount());
		assertTrue(izlaz().contains("odstampan racun br. 1, iznos 510.00"));

		// a bill the register refuses (its articles were erased) stays open and unpaid
		prodaj(forma, "8600000000028");
		RacunBean drugi = KasaForma.racunBean;
		new KlijentHCP().getObrisiSveArtikle();
		naplatiIZatvori(forma, "0", "0", "200");
		assertEquals(0, KasaDataBaseSQLite.getRacun(drugi.getIdracun()).getPlacen().intValue());
		assertEquals(drugi.getIdracun(), KasaForma.racunBean.getIdracun());
		assertEquals(1, tabela(forma).getRowCount());

		// reprogrammed, the same bill is paid (cash typed with a decimal comma), and exactly one new
		// bill follows it
		JMenuItem osvezi = stavkaMenija(forma, "Osveži artikle u kasi");
		naEdt(osvezi::doClick);
		naplatiIZatvori(forma, "0", "0", "200,00");
		assertEquals(1, KasaDataBaseSQLite.getRacun(drugi.getIdracun()).getPlacen().intValue());
		assertEquals(drugi.getIdracun() + 1, KasaForma.racunBean.getIdracun().intValue());
		assertEquals(drugi.getIdracun() + 1, KasaDataBaseSQLite.getLastRacun().getIdracun().intValue());
		assertEquals(drugi.getIdracun() + 1, KasaDataBaseSQLite.getLastNeplacenRacun().getIdracun().intValue());

		// printed, but the payment cannot be recorded: the operator is told and the bill stays unpaid
		naEdt(() -> ((Connection) polje(KasaDataBaseSQLite.class, "conn")).createStatement().execute("DROP TABLE naplata"));
		prodaj(forma, "101");
		RacunBean treci = KasaForma.racunBean;
		DialogNaplata d3 = naplati(forma, "0", "0", "100");
		SwingUtilities.invokeLater(((JButton) polje(d3, "btnOk"))::doClick);
		assertTrue(potvrdiPoruku().startsWith("Račun je odštampan, ali naplata nije upisana"));
		cekaj(() -> !d3.isVisible(), "zatvorena naplata");
		assertEquals(0, KasaDataBaseSQLite.getRacun(treci.getIdracun()).getPlacen().intValue());
	}
}
