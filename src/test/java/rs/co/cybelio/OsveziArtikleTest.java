package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static rs.co.cybelio.Okruzenje.*;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JMenuItem;
import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

import xml.Artikal;
import xml.ListaArtikala;

/** JOBS 14: "Osveži artikle u kasi" reprograms the register with exactly the local articles, copy in ./base.xml. */
public class OsveziArtikleTest {

	/**
	 * Reduces each article to a "PLU price VAT" string in a sorted set, so list order and repeats
	 * do not affect the comparison. For example, PLU 101 with PRC 6000 and VAT 2 gives "101 6000
	 * 2".
	 */
	private static Set<String> plu(List<Artikal> lista) {
		Set<String> s = new TreeSet<>();
		for (Artikal a : lista)
			s.add(a.getPLU() + " " + a.getPRC() + " " + a.getVAT());
		return s;
	}

	@Test
	public void osveziArtikleUKasi() throws Exception {
		pripremi(true, true);
		KasaForma forma = pokreniIPrijavi();
		new KlijentHCP().sendToHCPArtikle("<ARTICAL><DATA PLU=\"999\" DESC=\"Visak\" VAT=\"0\" BCR=\"1\""
				+ " PRC=\"100\" DEP=\"0\" MES=\"0\" AMN=\"0\"/></ARTICAL>");
		// The extra article must be on the register before the refresh, so that its absence
		// afterwards shows the refresh removed it.
		assertEquals(6, new KlijentHCP().getSveArtikle().getListaArtikala().size());

		JMenuItem stavka = stavkaMenija(forma, "Osveži artikle u kasi");
		// naEdt waits until the click handler has returned on the event thread before the register
		// is read again.
		naEdt(stavka::doClick);

		Set<String> uKasi = plu(new KlijentHCP().getSveArtikle().getListaArtikala());
		assertEquals(Set.of("101 6000 2", "102 11000 2", "103 15000 1", "104 120000 1", "105 500 0"), uKasi);
		ListaArtikala kopija = (ListaArtikala) JAXBContext.newInstance(ListaArtikala.class).createUnmarshaller()
				.unmarshal(new File("base.xml"));
		assertEquals(uKasi, plu(kopija.getListaArtikala()));
	}
}
