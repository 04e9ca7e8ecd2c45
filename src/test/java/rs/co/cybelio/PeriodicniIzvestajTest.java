package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static rs.co.cybelio.Okruzenje.*;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** JOBS 12: a DDMMGGGG range goes to the register; bad dates or from after to give a message and send nothing. */
public class PeriodicniIzvestajTest {

	private static int poslato() {
		return izlaz().split("\\] PERIODICNI IZVESTAJ ", -1).length - 1;
	}

	/** Fills the dates, presses OK; returns the message shown, or null. */
	private static String posalji(DialogPeriodicniIzvestaj d, String od, String doDatuma) throws Exception {
		naEdt(() -> {
			((JTextField) polje(d, "odDatuma")).setText(od);
			((JTextField) polje(d, "doDatuma")).setText(doDatuma);
		});
		JButton ok = nadji(d.getContentPane(), JButton.class, b -> b.getText().equals("OK"));
		SwingUtilities.invokeLater(ok::doClick);
		Thread.sleep(500);
		return poruka() == null ? null : potvrdiPoruku();
	}

	@Test
	public void periodicniIzvestaj() throws Exception {
		pripremi(true, true);
		KasaForma forma = pokreniIPrijavi();
		JMenuItem stavka = stavkaMenija(forma, "Periodični izveštaj");
		SwingUtilities.invokeLater(stavka::doClick);
		DialogPeriodicniIzvestaj d = cekajProzor(DialogPeriodicniIzvestaj.class);

		assertEquals(null, posalji(d, "01122026", "31122026"));
		assertEquals(1, poslato());
		assertEquals(true, izlaz().contains("PERIODICNI IZVESTAJ 2026-12-01 - 2026-12-31"));

		// Enter on the focused OK sends the report once, not again through the default button
		taster(nadji(d.getContentPane(), JButton.class, b -> b.getText().equals("OK")), KeyEvent.VK_ENTER);
		Thread.sleep(500);
		assertEquals(2, poslato());

		String poruka = "Nije dobar format datuma. Mora biti 10 cifara, bez znakova i razmaka.";
		assertEquals(poruka, posalji(d, "32122026", "31122026"));
		assertEquals(poruka, posalji(d, "0112202", "31122026"));
		assertEquals(poruka, posalji(d, "31122026", "01122026"));
		assertEquals(2, poslato());
	}
}
