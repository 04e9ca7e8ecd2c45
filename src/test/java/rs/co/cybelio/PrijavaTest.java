package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rs.co.cybelio.Okruzenje.*;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import db.KorisnikBean;

/** JOBS 2: online login through the login window; the session, the stored user, logout. */
public class PrijavaTest {

	@Test
	public void prijavaNaServer() throws Exception {
		pripremi(true, true);
		KasaAPP.main(new String[0]);
		JFrame prijava = prozorPrijave();
		JButton dugme = nadji(prijava, JButton.class, b -> b.getText().equals("Prijava"));

		// prijava presses Enter on the login button. The 300 ms pause gives a login attempt time
		// to close the window before it is checked.
		prijava(KORISNIK, "pogresna");
		Thread.sleep(300);
		assertTrue(prijava.isVisible());
		assertEquals(false, KlijentSession.getPrijavljen());

		// empty e-mail, by mouse
		naEdt(() -> nadji(prijava, JTextField.class, f -> !(f instanceof JPasswordField)).setText(""));
		// Only a MOUSE_PRESSED event is dispatched, with no release or click, on the event thread.
		naEdt(() -> dugme.dispatchEvent(new MouseEvent(dugme, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
		Thread.sleep(300);
		assertTrue(prijava.isVisible());
		assertTrue(dugme.isEnabled());

		// the button's action, with "Zapamti podatke"
		naEdt(() -> {
			nadji(prijava, JTextField.class, f -> !(f instanceof JPasswordField)).setText(KORISNIK);
			nadji(prijava, JPasswordField.class, f -> true).setText(LOZINKA);
			nadji(prijava, JCheckBox.class, c -> true).setSelected(true);
			// doClick runs in the same event-thread task, after both fields and the check box are
			// set.
			dugme.doClick();
		});
		// kasaForma waits up to 30 seconds for the register window and the end of its article
		// load, so it fails if the login did not go through.
		kasaForma();
		assertTrue(KlijentSession.getPrijavljen());
		KorisnikBean korisnik = KasaDataBaseSQLite.getKorisnik();
		assertEquals(KORISNIK, korisnik.getUser());
		assertEquals(1, korisnik.getPamti().intValue());
		// The stored user keeps the plain password and also an encoded form that must differ from
		// it.
		assertNotEquals(LOZINKA, korisnik.getPas_kript());
		assertEquals(LOZINKA, korisnik.getPas());

		assertEquals("PING", KlijentSession.postJsonQuery("/user/pingKasa"));
		KlijentSession.logout();
		assertEquals("", KlijentSession.postJsonQuery("/user/pingKasa"));
	}
}
