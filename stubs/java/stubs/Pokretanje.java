/*
 * Start-up for trying the program on one machine: starts the two stand-ins (fiscal register on
 * localhost:3535, back-office server at kasa.mfp.URL of ./.kasa.properties), then the program
 * itself, rs.co.cybelio.KasaAPP. A stand-in whose port is taken is left to the one already there.
 */
package stubs;

import java.io.IOException;

import rs.co.cybelio.KasaAPP;

public class Pokretanje {

	public static void main(String[] args) throws Exception {
		try {
			new FiskalnaKasaStub(FiskalnaKasaStub.PORT, BackOfficeStub.ucitajPodatke(null).getAsJsonArray("tarife"));
		} catch (IOException e) {
			System.out.println("[FISKALNA KASA] nije pokrenuta: " + e.getMessage());
		}
		try {
			BackOfficeStub.main(new String[0]);
		} catch (IOException e) {
			System.out.println("[BACK-OFFICE] nije pokrenut: " + e.getMessage());
		}
		KasaAPP.main(args);
	}
}
