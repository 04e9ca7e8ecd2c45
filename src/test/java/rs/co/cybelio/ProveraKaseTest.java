package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rs.co.cybelio.Okruzenje.*;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** JOBS 1: the login window's connection circle and fiscal-register check. */
public class ProveraKaseTest {

	@Test
	public void kasaNijePovezana() throws Exception {
		// saKasom is false: the server and .kasa.properties are set up, but no FiskalnaKasaStub is
		// started.
		pripremi(true, false);
		KasaAPP.main(new String[0]);
		JFrame prijava = prozorPrijave();
		JButton dugme = nadji(prijava, JButton.class, b -> !b.getText().equals("Zatvori"));
		assertEquals("Fiskalna kasa nije povezana", dugme.getText());
		assertFalse(dugme.isEnabled());
		// The circle's private field boja is read by reflection; it is green here even though the
		// register is absent.
		assertEquals(Color.GREEN, polje(nadji(prijava, MojCircle.class, c -> true), "boja"));
		assertFalse(new KlijentHCP().connectHCP());

		// a mouse press on the disabled button does not log in either
		naEdt(() -> {
			nadji(prijava, JTextField.class, f -> !(f instanceof JPasswordField)).setText(KORISNIK);
			nadji(prijava, JPasswordField.class, f -> true).setText(LOZINKA);
			dugme.dispatchEvent(new MouseEvent(dugme, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		// This is checked at once, with no wait, after the press was dispatched on the event
		// thread.
		assertFalse(KlijentSession.getPrijavljen());
		assertNull(prozor(KasaForma.class));

		pokreniKasu();
		assertTrue(new KlijentHCP().connectHCP());
	}
}
