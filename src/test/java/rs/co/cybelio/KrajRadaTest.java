/*
 * Chooses "Kraj rada" after logging in and checks that the program asks to exit with status 0 and
 * that the server session is gone. A temporary SecurityManager turns System.exit into an exception
 * so the test JVM keeps running.
 */
package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static rs.co.cybelio.Okruzenje.*;

import java.security.Permission;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

/** JOBS 16: Kraj rada logs out at the server and exits. */
public class KrajRadaTest {

	@Test
	@SuppressWarnings("removal")
	public void krajRadaOdjavljuje() throws Exception {
		pripremi(true, true);
		KasaForma forma = pokreniIPrijavi();
		assertEquals("PING", KlijentSession.postJsonQuery("/user/pingKasa"));
		int[] izlazniKod = { -1 };
		// checkPermission allows everything, which also lets the manager be removed again in
		// finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Records the status and throws, so the JVM does not exit.
				izlazniKod[0] = status;
				throw new SecurityException("izlaz");
			}
		});
		JMenuItem kraj = stavkaMenija(forma, "Kraj rada");
		try {
			naEdt(kraj::doClick);
		} catch (Exception e) {
			// the blocked System.exit
		} finally {
			// Removed in finally so later tests can exit or change settings.
			System.setSecurityManager(null);
		}
		assertEquals(0, izlazniKod[0]);
		// An empty answer shows the session was logged out.
		assertEquals("", KlijentSession.postJsonQuery("/user/pingKasa"));
	}
}
