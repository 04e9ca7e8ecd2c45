package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;

import stubs.BackOfficeStub;

/** JOBS 19: the command-line login sequence against portal.example:8080/app, token and all. */
public class FormLoginDemoTest {

	@Test
	public void prijavaIzKomandneLinije() throws Exception {
		// portal.example is this machine, for this JVM only
		File hosts = new File("hosts");
		try (FileWriter w = new FileWriter(hosts)) {
			w.write("127.0.0.1 portal.example\n");
		}
		// The JDK resolves names from this file only if the property is set before the JVM's first
		// name lookup.
		System.setProperty("jdk.net.hosts.file", hosts.getAbsolutePath());
		JsonObject podaci = BackOfficeStub.ucitajPodatke(null);
		// the demo's own account
		JsonObject demo = new JsonObject();
		demo.addProperty("user", "a");
		demo.addProperty("pas", "a");
		podaci.getAsJsonArray("korisnici").add(demo);
		new BackOfficeStub("http://127.0.0.1:8080/app", podaci);

		ByteArrayOutputStream izlaz = new ByteArrayOutputStream();
		PrintStream konzola = System.out;
		// Captures output as UTF-8 with auto-flush; the finally block puts the console back even
		// if main throws.
		System.setOut(new PrintStream(izlaz, true, StandardCharsets.UTF_8));
		try {
			FormLoginDemo.main(new String[0]);
		} finally {
			System.setOut(konzola);
		}
		// Echoes the captured text so it still shows in the test log.
		System.out.print(izlaz.toString(StandardCharsets.UTF_8));
		assertTrue(izlaz.toString(StandardCharsets.UTF_8).contains("Redirect target: /app/index"));
	}
}
