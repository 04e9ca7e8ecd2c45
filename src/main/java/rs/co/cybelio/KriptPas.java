package rs.co.cybelio;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the stored user password (AES), kept as Base64 text in korisnik.pas.
 * A null value stays null.
 */
public class KriptPas {

	private static final String ALGORITAM = "AES/ECB/PKCS5Padding";

	private static SecretKeySpec kljuc() throws Exception {
		byte[] hes = MessageDigest.getInstance("SHA-256").digest("rs.co.cybelio.kasa".getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(hes, 16), "AES");
	}

	public static String getKripted(String pas) {
		if (pas == null)
			return null;
		try {
			Cipher cipher = Cipher.getInstance(ALGORITAM);
			cipher.init(Cipher.ENCRYPT_MODE, kljuc());
			return Base64.getEncoder().encodeToString(cipher.doFinal(pas.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getUnKripted(String pasKript) {
		if (pasKript == null)
			return null;
		try {
			Cipher cipher = Cipher.getInstance(ALGORITAM);
			cipher.init(Cipher.DECRYPT_MODE, kljuc());
			return new String(cipher.doFinal(Base64.getDecoder().decode(pasKript)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// a value that was not stored through getKripted gives no password
			e.printStackTrace();
			return null;
		}
	}
}
