/*
 * Opens the quantity dialog with HOME on the first line, types a quantity and presses OK, then
 * checks the line's quantity and the bill total. Both a decimal comma and a fraction are accepted.
 */
package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static rs.co.cybelio.Okruzenje.*;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** JOBS 6: HOME on a selected line opens DialogIzmeniKolicinu; 3,5 and 3/25 change the line. */
public class IzmenaKolicineTest {

	private static void izmeni(KasaForma forma, String kolicina) throws Exception {
		// Row 0 is the only line, the article sold just before.
		tasterNaRedu(forma, 0, KeyEvent.VK_HOME, true);
		DialogIzmeniKolicinu d = cekajProzor(DialogIzmeniKolicinu.class);
		naEdt(() -> {
			nadji(d.getContentPane(), JTextField.class, f -> true).setText(kolicina);
			nadji(d.getContentPane(), JButton.class, b -> b.getText().equals("OK")).doClick();
		});
		// Waits so the next check sees the changed line.
		cekaj(() -> !d.isVisible(), "zatvoren dijalog");
	}

	@Test
	public void izmenaKolicineDecimalnoIRazlomak() throws Exception {
		pripremi(true, true);
		KasaForma forma = pokreniIPrijavi();
		prodaj(forma, "8600000000011");

		izmeni(forma, "3,5");
		// "3,5" becomes 3.50, and 3.50 × 60 gives the total 210.00.
		assertEquals("3.50", tabela(forma).getValueAt(0, 3));
		assertEquals("210.00", ukupno(forma));

		izmeni(forma, "3/25");
		// 3/25 is 0.12, and 0.12 × 60 gives 7.20.
		assertEquals("0.12", tabela(forma).getValueAt(0, 3));
		assertEquals("7.20", ukupno(forma));
	}
}
