/*
 * Sells several lines over two bills, deletes one line, pays each bill with a mix of card, cheque
 * and cash, then opens the daily report from the menu and checks its four figures. The payment
 * totals add what was tendered per kind, so cash is 400 + 1200 = 1600, cheque 50 and card 100,
 * while the sales value of 1,630.00 counts only the goods left on the bills.
 */
package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static rs.co.cybelio.Okruzenje.*;

import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** JOBS 13: the day's sales value and the cash, cheque and card totals, each line and payment once. */
public class DnevniIzvestajTest {

	@Test
	public void dnevniIzvestajProdateRobe() throws Exception {
		pripremi(true, true);
		KasaForma forma = pokreniIPrijavi();
		prodaj(forma, "8600000000011");
		prodaj(forma, "2*102");
		prodaj(forma, "103");
		prodaj(forma, "104");
		// The deleted line must not count towards the sales value.
		tasterNaRedu(forma, 0, KeyEvent.VK_DELETE, false);
		naplatiIZatvori(forma, "100", "0", "400");
		prodaj(forma, "Kafa mlevena");
		naplatiIZatvori(forma, "0", "50", "1200");

		JMenuItem stavka = stavkaMenija(forma, "Dnevni izveštaj prodate robe");
		// Clicked later on the event thread so this thread stays free to wait for the dialog.
		SwingUtilities.invokeLater(stavka::doClick);
		DialogDnevniIzvestaj d = cekajProzor(DialogDnevniIzvestaj.class);
		assertEquals("1,630.00", ((JLabel) polje(d, "txtVrednost")).getText());
		assertEquals("1,600.00", ((JLabel) polje(d, "txtGotovina")).getText());
		assertEquals("50.00", ((JLabel) polje(d, "txtCek")).getText());
		assertEquals("100.00", ((JLabel) polje(d, "txtKartica")).getText());
		naEdt(() -> d.getRootPane().getDefaultButton().doClick());
		// OK disposes of the dialog, which leaves it invisible.
		assertEquals(false, d.isVisible());
	}
}
