/*
 * Checks that the server price list reaches the local database and the fiscal register, and how
 * later refreshes behave. The environment is prepared once and the tests run in method-name order,
 * so each builds on what the previous one left: a raises article 1 to 65, b changes article 2, c
 * adds two articles. Register contents are read back through uKasi and compared with the expected
 * rate slot, barcode and price.
 */
package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rs.co.cybelio.Okruzenje.*;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.google.gson.JsonObject;

import xml.Artikal;
import xml.Vats;

/** JOBS 4: the price list from the server into SQLite and the fiscal register when the register window opens. */
@TestMethodOrder(MethodOrderer.MethodName.class)
public class CenovnikTest {

	@BeforeAll
	public static void pokreni() throws Exception {
		// Runs once for the whole class, which is why state carries over between the tests.
		pripremi(true, true);
		pokreniIPrijavi();
	}

	/**
	 * Keys the register's articles by PLU; a repeated PLU keeps the last one read.
	 */
	private static Map<String, Artikal> uKasi() {
		Map<String, Artikal> m = new HashMap<>();
		for (Artikal a : new KlijentHCP().getSveArtikle().getListaArtikala())
			m.put(a.getPLU(), a);
		return m;
	}

	@Test
	public void a_cenovnikUBazi() throws Exception {
		List<ArtikalKasaBean> artikli = KasaDataBaseSQLite.listaArtikala();
		assertEquals(5, artikli.size());
		ArtikalKasaBean hleb = KasaDataBaseSQLite.getArtikal(1);
		assertEquals("Hleb beli 500g", hleb.getNaziv());
		// compareTo ignores scale, so 60 and 60.00 match where BigDecimal.equals would not.
		assertEquals(0, hleb.getCena_sa_pdv_om().compareTo(new BigDecimal(60)));
		assertEquals(0, hleb.getPorez().compareTo(BigDecimal.TEN));
		ResultSet rs = KasaDataBaseSQLite.Execute("select count(*) from artikal");
		assertTrue(rs.next());
		assertEquals(5, rs.getInt(1));
		rs.close();

		// Changes the shared server data in place; osveziCene then pulls it again, and article 2
		// keeps its 110.
		podaci.getAsJsonArray("artikli").get(0).getAsJsonObject().addProperty("cena_sa_pdv_om", 65);
		osveziCene();
		assertEquals(0, KasaDataBaseSQLite.getArtikal(1).getCena_sa_pdv_om().compareTo(new BigDecimal(65)));
		assertEquals(0, KasaDataBaseSQLite.getArtikal(2).getCena_sa_pdv_om().compareTo(new BigDecimal(110)));
	}

	@Test
	public void b_cenovnikUKasi() throws Exception {
		Map<String, Artikal> kasa = uKasi();
		assertEquals(5, kasa.size());
		// tariffs 0, 20 and 10 % are the register's slots 0, 1 and 2
		assertEquals(2, kasa.get("101").getVAT().intValue());
		assertEquals(1, kasa.get("103").getVAT().intValue());
		assertEquals(0, kasa.get("105").getVAT().intValue());
		assertEquals("8600000000035", kasa.get("103").getBCR());
		// PRC is the price times 100 without a decimal point: 150 becomes "15000".
		assertEquals("15000", kasa.get("103").getPRC());

		// an identical run sends nothing: what the register holds stays as it is
		new KlijentHCP().sendToHCPArtikle("<ARTICAL><DATA PLU=\"102\" DESC=\"IZMENJENO\" VAT=\"2\" BCR=\"8600000000028\""
				+ " PRC=\"1\" DEP=\"0\" MES=\"1\" AMN=\"0\"/></ARTICAL>");
		osveziCene();
		assertEquals("IZMENJENO", uKasi().get("102").getDESC());

		// a changed price is sent again
		podaci.getAsJsonArray("artikli").get(1).getAsJsonObject().addProperty("cena_sa_pdv_om", 115.5);
		osveziCene();
		assertEquals("Mleko 2,8% 1l", uKasi().get("102").getDESC());
		// The new price 115.5 times 100 gives "11550".
		assertEquals("11550", uKasi().get("102").getPRC());
		assertTrue(izlaz().contains("Kraj obrade artikala"));
	}

	@Test
	public void c_artikalBezBarkodaIArtikalBezCene() throws Exception {
		// A sixth server article, PLU 106, is stripped of barcode, short name and code.
		JsonObject bezBarkoda = noviArtikal(6, "106");
		for (String polje : new String[] { "barkod", "skracen_naziv", "sifra" })
			bezBarkoda.remove(polje);
		noviArtikal(7, "107").addProperty("cena_sa_pdv_om", 0);
		osveziCene();
		// an unchanged article with empty fields is compared again without failing
		osveziCene();
		// Six rather than seven, because article 107 has price 0 and is not stored.
		assertEquals(6, KasaDataBaseSQLite.listaArtikala().size());
		assertTrue(uKasi().containsKey("106"));
		// a new article without a price is neither stored nor sent
		assertFalse(uKasi().containsKey("107"));
	}

	@Test
	public void d_poreskaStopaSaDecimalnimZarezom() throws Exception {
		Locale lokal = Locale.getDefault();
		// This locale writes decimals with a comma, so the rates below parse as they would on such
		// a system; the finally block restores the old default for the other tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			Vats stope = (Vats) JAXBContext.newInstance(Vats.class).createUnmarshaller().unmarshal(new StringReader(
					"<PORESKE_STOPE><DATA PS0=\"0,00\" PS1=\"20,00\" PS2=\"10,00\" PS3=\"-\" PS4=\"-\" PS5=\"-\""
							+ " PS6=\"-\" PS7=\"-\" PS8=\"-\"/></PORESKE_STOPE>"));
			// Article 1 carries 10 % tax, which matches PS2="10,00", so slot 2 is expected.
			assertEquals(2, new Artikal(KasaDataBaseSQLite.getArtikal(1), stope).getVAT().intValue());
		} finally {
			Locale.setDefault(lokal);
		}
	}
}
