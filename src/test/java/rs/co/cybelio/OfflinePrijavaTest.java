/*
 * Starts the application with the server down and a user already stored locally, then checks the
 * login window. It should offer local work, come pre-filled from the stored user, and open the
 * register window only for the stored user and password. Wrong password or empty user name keep
 * the window open, and the stored password is read back in plain text through getPas.
 */
package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rs.co.cybelio.Okruzenje.*;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import db.KorisnikBean;

/** JOBS 3: with the server down, the stored user and password still open the register window. */
public class OfflinePrijavaTest {

	@Test
	public void prijavaULokaluSaZapamcenimKorisnikom() throws Exception {
		pripremi(false, true);
		// stored as Login stores it after an online login with "Zapamti podatke"
		KasaDataBaseSQLite.Connect(new java.util.Properties());
		KasaDataBaseSQLite.addKorisnik(new KorisnikBean(KORISNIK, LOZINKA, 1));
		// Stored encrypted, so the stored form differs from the typed password.
		assertNotEquals(LOZINKA, KasaDataBaseSQLite.getKorisnik().getPas_kript());

		KasaAPP.main(new String[0]);
		JFrame prijava = prozorPrijave();
		// Picks the login button, the only one not labelled "Zatvori".
		JButton dugme = nadji(prijava, JButton.class, b -> !b.getText().equals("Zatvori"));
		assertEquals("Server nije aktivan. Rad u lokalu", dugme.getText());
		// pre-filled from the stored user
		assertEquals(KORISNIK, nadji(prijava, JTextField.class, f -> !(f instanceof JPasswordField)).getText());
		assertEquals(LOZINKA, new String(nadji(prijava, JPasswordField.class, f -> true).getPassword()));
		assertTrue(nadji(prijava, JCheckBox.class, c -> true).isSelected());

		prijava(KORISNIK, "pogresna");
		// A short wait gives a rejected login time to finish before checking the window is still
		// open.
		Thread.sleep(300);
		assertTrue(prijava.isVisible());
		assertTrue(dugme.isEnabled());
		prijava("", LOZINKA);
		Thread.sleep(300);
		assertTrue(prijava.isVisible());

		prijava(KORISNIK, LOZINKA);
		assertNotNull(kasaForma());
		assertTrue(!prijava.isVisible());
		KorisnikBean sacuvan = KasaDataBaseSQLite.getKorisnik();
		// getPas gives the password back decrypted.
		assertEquals(LOZINKA, sacuvan.getPas());
	}
}
