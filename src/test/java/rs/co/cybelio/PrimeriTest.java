/*
 * Starts two sample windows through their main methods. The progress bar must advance and then
 * stop after its button is pressed. The change dialog must stay open when its default button is
 * clicked and close only on dispose.
 */
package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rs.co.cybelio.Okruzenje.*;

import javax.swing.JButton;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

/** JOBS 20: the sample progress bar and the change dialog open and work. */
public class PrimeriTest {

	@Test
	public void progressBarIDijalogKusura() throws Exception {
		ProgressMojBar.main(new String[0]);
		ProgressMojBar p = cekajProzor(ProgressMojBar.class);
		JProgressBar bar = nadji(p.getContentPane(), JProgressBar.class, b -> true);
		cekaj(() -> bar.getValue() >= 2, "napredak");
		naEdt(() -> nadji(p.getContentPane(), JButton.class, b -> true).doClick());
		int stanje = bar.getValue();
		Thread.sleep(1500);
		// After the button, the bar may move at most one step in 1.5 seconds. For example, from 4
		// it must still read 5 or less.
		assertTrue(bar.getValue() <= stanje + 1);

		DialogIzvestajKusur.main(new String[0]);
		DialogIzvestajKusur d = cekajProzor(DialogIzvestajKusur.class);
		// The default button is looked up from the root pane, so this fails with a
		// NullPointerException if the dialog sets none.
		naEdt(() -> d.getRootPane().getDefaultButton().doClick());
		assertTrue(d.isVisible());
		naEdt(d::dispose);
		assertFalse(d.isVisible());
	}
}
