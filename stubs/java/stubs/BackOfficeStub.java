/*
 * STAND-IN for the back-office web server that KlijentSession and GetCeneRunner talk to; it is not
 * that server. It serves HTTP at the host, port and path of kasa.mfp.URL, reads its users, tariff
 * kinds, tariffs and articles (with stock) from backoffice-podaci.json beside it (or a file named
 * on the command line) and keeps every change in memory. It behaves as a form-login server with a
 * CSRF token per session; every answer is computed from that data and from what the client sent.
 */
package stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackOfficeStub {

	/** A browser session: its CSRF token and, once logged in, the user. */
	private static class Sesija {
		final String csrf = UUID.randomUUID().toString();
		String korisnik;
	}

	private final JsonObject podaci;
	private final String putanja;
	private final HttpServer server;
	private final Map<String, Sesija> sesije = new HashMap<>();
	/** Documents being posted (bills and levellings): id → the lines received so far. */
	private final Map<Integer, List<Map<String, String>>> dokumenti = new HashMap<>();
	private int sledeciId = 1;

	/** Starts serving at adresa (http://host:port/path); port 0 takes a free port. */
	public BackOfficeStub(String adresa, JsonObject podaci) throws IOException {
		URI uri = URI.create(adresa);
		this.podaci = podaci;
		this.putanja = uri.getPath().replaceAll("/$", "");
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort()), 0);
		server.createContext(putanja.isEmpty() ? "/" : putanja, this::obradi);
		server.start();
		System.out.println("[BACK-OFFICE] slusa na http://" + uri.getHost() + ":" + getPort() + putanja);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Reads the data file, or the one shipped beside this class when fajl is null. */
	public static JsonObject ucitajPodatke(String fajl) throws IOException {
		try (InputStream in = fajl != null ? new FileInputStream(fajl)
				: BackOfficeStub.class.getResourceAsStream("/backoffice-podaci.json");
				Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		}
	}

	/** Serves kasa.mfp.URL from ./.kasa.properties; an argument names another data file. */
	public static void main(String[] args) throws Exception {
		Properties cfg = new Properties();
		try (FileInputStream in = new FileInputStream(".kasa.properties")) {
			cfg.load(in);
		}
		new BackOfficeStub(cfg.getProperty("kasa.mfp.URL"), ucitajPodatke(args.length > 0 ? args[0] : null));
	}

	private static Map<String, String> parametri(String tekst) {
		Map<String, String> p = new HashMap<>();
		if (tekst == null || tekst.isEmpty())
			return p;
		for (String par : tekst.split("&")) {
			int i = par.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	private Sesija sesija(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null)
			for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv[0].equals("JSESSIONID") && kv.length == 2 && sesije.containsKey(kv[1]))
					return sesije.get(kv[1]);
			}
		return null;
	}

	private static void posalji(HttpExchange ex, int status, String telo, String tip) throws IOException {
		byte[] b = telo.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", tip + ";charset=UTF-8");
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0)
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		ex.close();
	}

	private void preusmeri(HttpExchange ex, String kuda) throws IOException {
		ex.getResponseHeaders().set("Location", putanja + kuda);
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}

	private synchronized void obradi(HttpExchange ex) throws IOException {
		String put = ex.getRequestURI().getPath().substring(putanja.length());
		String telo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Sesija s = sesija(ex);
		System.out.println("[BACK-OFFICE] " + ex.getRequestMethod() + " " + ex.getRequestURI());
		if (ex.getRequestMethod().equals("GET")) {
			if (put.equals("/logout")) {
				sesije.values().remove(s);
				posalji(ex, 200, "<html><body>Odjavljeni ste</body></html>\n", "text/html");
			} else if (put.matches("/?|/login|/index|/user")) {
				if (s == null) {
					s = new Sesija();
					String id = UUID.randomUUID().toString().replace("-", "");
					sesije.put(id, s);
					ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
				}
				posalji(ex, 200, "<html><head>\n<meta name=\"_csrf\" content=\"" + s.csrf + "\"/>\n"
						+ "<meta name=\"_csrf_header\" content=\"X-CSRF-Token\"/>\n</head><body>"
						+ (s.korisnik == null ? "Prijava" : "Korisnik " + s.korisnik) + "</body></html>\n", "text/html");
			} else
				posalji(ex, 404, "", "text/plain");
			return;
		}
		if (put.equals("/j_spring_security_check")) {
			Map<String, String> p = parametri(telo);
			if (s != null && s.csrf.equals(p.get("_csrf")) && proveriKorisnika(p.get("j_username"), p.get("j_password"))) {
				s.korisnik = p.get("j_username");
				preusmeri(ex, "/index");
			} else
				preusmeri(ex, "/login?error");
			return;
		}
		if (s == null || s.korisnik == null || !s.csrf.equals(ex.getRequestHeaders().getFirst("X-CSRF-Token"))) {
			posalji(ex, 403, "", "text/plain");
			return;
		}
		posalji(ex, 200, odgovor(put, parametri(ex.getRequestURI().getRawQuery()), parametri(telo)), "application/json");
	}

	private boolean proveriKorisnika(String user, String pas) {
		for (JsonElement k : podaci.getAsJsonArray("korisnici")) {
			JsonObject o = k.getAsJsonObject();
			if (o.get("user").getAsString().equals(user) && o.get("pas").getAsString().equals(pas))
				return true;
		}
		return false;
	}

	private JsonObject artikal(String idartikal) {
		for (JsonElement a : podaci.getAsJsonArray("artikli"))
			if (a.getAsJsonObject().get("idartikal").getAsString().equals(idartikal))
				return a.getAsJsonObject();
		return null;
	}

	private BigDecimal porez(JsonObject artikal) {
		for (JsonElement t : podaci.getAsJsonArray("tarife"))
			if (t.getAsJsonObject().get("idtarife").equals(artikal.get("idtarife")))
				return t.getAsJsonObject().get("porez").getAsBigDecimal();
		return BigDecimal.ZERO;
	}

	private String odgovor(String put, Map<String, String> upit, Map<String, String> forma) {
		String[] delovi = put.split("/");
		String kraj = delovi[delovi.length - 1];
		if (put.equals("/user/pingKasa"))
			return "PING";
		if (put.endsWith("/listaVrstaTarifeKasa"))
			return podaci.getAsJsonArray("vrste_tarifa").toString();
		if (put.endsWith("/listaTarifaKasa"))
			return podaci.getAsJsonArray("tarife").toString();
		if (put.endsWith("/ceneArtikalKasa"))
			return podaci.getAsJsonArray("artikli").toString();
		if (put.endsWith("/vratiArtikalMaloprodaja")) {
			JsonObject a = artikal(upit.get("idartikal"));
			return a == null ? "" : a.toString();
		}
		if (put.endsWith("/SaljiNivelaciju") || put.endsWith("/SaljiRacun")) {
			dokumenti.put(sledeciId, new ArrayList<>());
			return String.valueOf(sledeciId++);
		}
		if (put.contains("/SaljiArtikalNivelacije/") || put.contains("/SaljiArtikleRacun/")) {
			List<Map<String, String>> stavke = dokumenti.get(Integer.valueOf(kraj));
			if (stavke == null)
				return "GRESKA";
			stavke.add(forma);
			return "OK";
		}
		if (put.contains("/ProknjiziNivelaciju/") || put.contains("/ProknjiziRacun/")) {
			boolean nivelacija = put.contains("/ProknjiziNivelaciju/");
			Integer id = Integer.valueOf(delovi[delovi.length - 3]);
			List<Map<String, String>> stavke = dokumenti.get(id);
			BigDecimal vrednost = new BigDecimal(delovi[delovi.length - 2].replace(",", ""));
			if (stavke == null || stavke.size() != Integer.parseInt(kraj))
				return "GRESKA";
			BigDecimal izracunato = BigDecimal.ZERO;
			for (Map<String, String> st : stavke)
				izracunato = izracunato.add(nivelacija
						? new BigDecimal(st.get("S_nova_cena")).subtract(new BigDecimal(st.get("S_stara_cena")))
								.multiply(new BigDecimal(st.get("S_kolicina")))
						: new BigDecimal(st.get("Cena")).multiply(new BigDecimal(st.get("Kolicina"))));
			if (izracunato.subtract(vrednost).abs().compareTo(new BigDecimal("0.01")) > 0)
				return "GRESKA";
			for (Map<String, String> st : stavke) {
				JsonObject a = artikal(st.get("Idartikal"));
				if (a == null)
					continue;
				if (nivelacija) {
					BigDecimal nova = new BigDecimal(st.get("S_nova_cena"));
					a.addProperty("cena_sa_pdv_om", nova);
					a.addProperty("cena_bez_pdv_a", nova.multiply(new BigDecimal(100))
							.divide(porez(a).add(new BigDecimal(100)), 2, RoundingMode.HALF_UP));
				} else
					a.addProperty("stanje", a.get("stanje").getAsBigDecimal().subtract(new BigDecimal(st.get("Kolicina"))));
			}
			dokumenti.remove(id);
			System.out.println("[BACK-OFFICE] proknjizen" + (nivelacija ? "a nivelacija " : " racun ") + vrednost);
			return "OK";
		}
		return "";
	}
}
