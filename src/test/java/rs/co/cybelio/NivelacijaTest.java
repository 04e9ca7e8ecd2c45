/*
 * Opens levelling from the second menu, picks article 101, sets a quantity and new price, adds the
 * row, and posts it. It then checks that the table empties, the local database and the register
 * hold the new price, and the server's price list returns it.
 */
package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rs.co.cybelio.Okruzenje.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

/** JOBS 15: levelling from the Dodatne opcije menu, rows with Upiši, posted with "Izvrši nivelaciju cena". */
public class NivelacijaTest {

	@Test
	public void nivelacijaIzMenija() throws Exception {
		pripremi(true, true);
		KasaForma forma = pokreniIPrijavi();
		// The first item of the menu at index 1.
		JMenuItem stavka = nadji(forma.getJMenuBar().getMenu(1).getPopupMenu(), JMenuItem.class, m -> true);
		javax.swing.SwingUtilities.invokeLater(stavka::doClick);
		Nivelacija n = cekajProzor(Nivelacija.class);

		JTextField artikal = (JTextField) ((JComboBox<?>) polje(n, "comboBoxArtikli")).getEditor().getEditorComponent();
		naEdt(() -> artikal.setText("101"));
		// Enter in the combo's editor loads stock and old price for the typed code.
		taster(artikal, KeyEvent.VK_ENTER);
		JTextField kolicina = (JTextField) polje(n, "editKolicina");
		JTextField staraCena = (JTextField) polje(n, "edStaraCena");
		// stock and price come from the server
		assertEquals("40.00", kolicina.getText());
		assertEquals("60.00", staraCena.getText());
		naEdt(() -> {
			kolicina.setText("10");
			((JTextField) polje(n, "edNovaCena")).setText("66.00");
		});
		JButton upisi = nadji(n.getContentPane(), JButton.class, b -> b.getText().equals("Upiši"));
		taster(upisi, KeyEvent.VK_ENTER);

		JTable tabela = (JTable) polje(n, "table");
		assertEquals(1, tabela.getRowCount());
		assertEquals("101", tabela.getValueAt(0, 1));
		// razlika is (66.00 − 60.00) × 10 = 60.00.
		assertEquals("60.00", tabela.getValueAt(0, 6));

		JButton izvrsi = nadji(n.getContentPane(), JButton.class, b -> b.getText().startsWith("Izvrši"));
		// A MOUSE_CLICKED event is dispatched because a mouse listener on the button, if that is
		// what handles it, does not fire on doClick.
		naEdt(() -> izvrsi.dispatchEvent(new MouseEvent(izvrsi, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				5, 5, 1, false, MouseEvent.BUTTON1)));
		assertEquals(0, tabela.getRowCount());
		assertTrue(izlaz().contains("proknjizena nivelacija 60.00"));
		ArtikalKasaBean hleb = KasaDataBaseSQLite.getArtikal(1);
		assertEquals(0, hleb.getCena_sa_pdv_om().compareTo(new BigDecimal(66)));
		// 66 with the 10 % tax removed gives 60.
		assertEquals(0, hleb.getCena_bez_pdv_a().compareTo(new BigDecimal(60)));
		// reprogrammed into the register, and the server's next price list carries the new price
		assertTrue(new KlijentHCP().getSveArtikle().getListaArtikala().stream()
				.anyMatch(a -> a.getPLU().equals("101") && a.getPRC().equals("6600")));
		ArtikalKasaBean[] cenovnik = new Gson().fromJson(
				KlijentSession.postJsonQuery("/klijent/sifrarnik/Artikal/ceneArtikalKasa"), ArtikalKasaBean[].class);
		assertEquals(0, cenovnik[0].getCena_sa_pdv_om().compareTo(new BigDecimal(66)));
		assertEquals(0, cenovnik[0].getCena_bez_pdv_a().compareTo(new BigDecimal(60)));
	}
}
