package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rs.co.cybelio.Okruzenje.*;

import javax.swing.JComboBox;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** JOBS 5: selling by barcode, KOLICINA*sifra, name; an unknown code adds nothing. */
@TestMethodOrder(MethodOrderer.MethodName.class)
public class ProdajaTest {

	private static KasaForma forma;

	@BeforeAll
	public static void pokreni() throws Exception {
		pripremi(true, true);
		forma = pokreniIPrijavi();
	}

	@Test
	public void prodajaPoBarkoduKoduINazivu() throws Exception {

		prodaj(forma, "8600000000011");
		prodaj(forma, "3*103");
		prodaj(forma, "Kafa mlevena");
		prodaj(forma, "999");
		prodaj(forma, "Nepostojeci artikal");

		// There are five entries but three rows: "999" and the made-up name match no article and
		// add no line.
		assertEquals(3, tabela(forma).getRowCount());
		assertEquals(7, tabela(forma).getColumnCount());
		// newest line first
		assertEquals("Kafa mlevena", tabela(forma).getValueAt(0, 2));
		assertEquals("Cokolada mlecna 100g", tabela(forma).getValueAt(1, 2));
		// "3*103" sells quantity 3 of code 103. Its line value is 450.00, so 150.00 each.
		assertEquals("3.00", tabela(forma).getValueAt(1, 3));
		assertEquals("450.00", tabela(forma).getValueAt(1, 5));
		assertEquals("103", tabela(forma).getValueAt(1, 6));
		assertEquals("1,710.00", ukupno(forma));
		// After a KOLICINA*sifra sale the quantity field is back to 1.
		assertEquals("1", ((javax.swing.JTextField) polje(forma, "editKolicina")).getText());
	}

	@Test
	public void ukucanArtikalBezBarkoda() throws Exception {
		JsonObject kesa = noviArtikal(6, "106");
		kesa.addProperty("naziv", "Kesa velika");
		kesa.remove("barkod");
		osveziCene();
		// Rows are counted first because the earlier test left its three lines on the same bill.
		int redova = tabela(forma).getRowCount();
		prodaj(forma, "106");
		assertEquals(redova + 1, tabela(forma).getRowCount());
		assertEquals("Kesa velika", tabela(forma).getValueAt(0, 2));
	}

	@Test
	public void predloziDokSeKuca() throws Exception {
		JComboBox<?> combo = (JComboBox<?>) polje(forma, "comboBoxArtikali");
		kucaj(sifra(forma), "Ko");
		// Both expected names contain "ko". This test runs first, so only the five shipped
		// articles exist here.
		cekaj(() -> combo.getItemCount() == 2, "predlozi");
		assertEquals("Mleko 2,8% 1l", combo.getItemAt(0));
		assertEquals("Cokolada mlecna 100g", combo.getItemAt(1));
		cekaj(combo::isPopupVisible, "otvoren spisak predloga");

		naEdt(() -> sifra(forma).setText(""));
		kucaj(sifra(forma), "860");
		// Ten items means two per article for the five articles present, which the wait message
		// names as barcode and register code.
		cekaj(() -> combo.getItemCount() == 10, "barkod i kasa kod svakog artikla");
		assertTrue(((String) combo.getItemAt(0)).startsWith("860"));
	}
}
