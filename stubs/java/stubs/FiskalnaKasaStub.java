/*
 * STAND-IN for the fiscal register (a device), not the device itself. It listens on TCP
 * localhost:3535 and takes one XML request per connection (read until the client half-closes),
 * answers once and closes, as KlijentHCP expects. It keeps the programmed articles and the
 * accepted bills in memory, prints every command it gets and every report it computes, and
 * answers success as <ROOT><ERROR NUMBER="0" .../></ROOT>, a refusal with NUMBER above 0.
 * Its VAT rates are those of the tariffs in the back-office stand-in's data file.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.google.gson.JsonElement;

public class FiskalnaKasaStub {

	public static final int PORT = 3535;
	private static final String[] ATRIBUTI_ARTIKLA = { "PLU", "DESC", "VAT", "BCR", "PRC", "DEP", "MES", "AMN" };

	/** One accepted bill: its lines (code, price, quantity) and payments by kind (G, K, C). */
	private static class Racun {
		LocalDate datum = LocalDate.now();
		List<String[]> stavke = new ArrayList<>();
		Map<String, BigDecimal> placanja = new TreeMap<>();
		BigDecimal ukupno = BigDecimal.ZERO;
	}

	private final Map<String, Map<String, String>> artikli = new LinkedHashMap<>();
	private final List<Racun> racuni = new ArrayList<>();
	private int pocetakDana = 0;
	private final List<String> stope = new ArrayList<>();
	private final ServerSocket server;
	private final Thread nit;

	public FiskalnaKasaStub(int port, Iterable<JsonElement> tarife) throws IOException {
		for (JsonElement t : tarife) {
			String stopa = t.getAsJsonObject().get("porez").getAsBigDecimal().setScale(2).toPlainString();
			if (!stope.contains(stopa) && stope.size() < 9)
				stope.add(stopa);
		}
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		nit = new Thread(this::prihvataj, "fiskalna-kasa");
		nit.setDaemon(true);
		nit.start();
		System.out.println("[FISKALNA KASA] slusa na localhost:" + port);
	}

	public static void main(String[] args) throws Exception {
		new FiskalnaKasaStub(PORT, BackOfficeStub.ucitajPodatke(args.length > 0 ? args[0] : null).getAsJsonArray("tarife"));
		Thread.currentThread().join();
	}

	/** Closes the port; it is free once the accepting thread has left. */
	public void stop() throws IOException, InterruptedException {
		server.close();
		nit.join();
	}

	private void prihvataj() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				InputStream in = s.getInputStream();
				String zahtev = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				String odgovor = obradi(zahtev);
				OutputStream out = s.getOutputStream();
				out.write(odgovor.getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				if (!server.isClosed())
					e.printStackTrace();
			}
		}
	}

	private static String rezultat(int broj, String opis) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ROOT><ERROR NUMBER=\"" + broj + "\" DESCRIPTION=\""
				+ xml(opis) + "\"/></ROOT>\n";
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static List<Element> data(Element koren) {
		List<Element> lista = new ArrayList<>();
		NodeList nl = koren.getElementsByTagName("DATA");
		for (int i = 0; i < nl.getLength(); i++)
			lista.add((Element) nl.item(i));
		return lista;
	}

	synchronized String obradi(String zahtev) {
		System.out.println("[FISKALNA KASA] primljeno: " + zahtev.trim());
		Element koren;
		try {
			koren = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(zahtev.trim().getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		} catch (Exception e) {
			return rezultat(1, "Neispravan XML: " + e.getMessage());
		}
		switch (koren.getTagName()) {
		case "NEFISKALNI_TEKST":
			for (Element d : data(koren))
				System.out.println("[FISKALNA KASA] tekst: " + d.getAttribute("TXT"));
			return rezultat(0, "OK");
		case "ARTICAL":
			for (Element d : data(koren)) {
				Map<String, String> a = new LinkedHashMap<>();
				for (String ime : ATRIBUTI_ARTIKLA)
					a.put(ime, d.getAttribute(ime));
				artikli.put(a.get("PLU"), a);
			}
			System.out.println("[FISKALNA KASA] programirano artikala: " + artikli.size());
			return rezultat(0, "OK");
		case "RACUN":
			return racun(koren);
		case "KOMANDE":
			List<Element> komande = data(koren);
			return komande.isEmpty() ? rezultat(1, "Nema komande") : komanda(komande.get(0));
		default:
			return rezultat(99, "Nepoznat zahtev " + koren.getTagName());
		}
	}

	private Map<String, String> nadjiArtikal(String kod) {
		for (Map<String, String> a : artikli.values())
			if (a.get("PLU").equals(kod) || a.get("BCR").equals(kod))
				return a;
		return null;
	}

	private String racun(Element koren) {
		Racun r = new Racun();
		BigDecimal placeno = BigDecimal.ZERO;
		for (Element d : data(koren)) {
			if (d.hasAttribute("PAY")) {
				BigDecimal iznos = new BigDecimal(d.getAttribute("AMN"));
				r.placanja.merge(d.getAttribute("PAY"), iznos, BigDecimal::add);
				placeno = placeno.add(iznos);
			} else {
				String kod = d.getAttribute("BCR");
				if (nadjiArtikal(kod) == null)
					return rezultat(2, "Artikal " + kod + " nije programiran");
				r.stavke.add(new String[] { kod, d.getAttribute("PRC"), d.getAttribute("AMN") });
				r.ukupno = r.ukupno.add(new BigDecimal(d.getAttribute("PRC")).multiply(new BigDecimal(d.getAttribute("AMN"))));
			}
		}
		if (r.stavke.isEmpty())
			return rezultat(4, "Racun nema stavki");
		if (placeno.compareTo(r.ukupno) < 0)
			return rezultat(3, "Uplaceno " + placeno + " manje od iznosa " + r.ukupno);
		racuni.add(r);
		System.out.println("[FISKALNA KASA] odstampan racun br. " + racuni.size() + ", iznos " + iznos(r.ukupno)
				+ ", placeno " + r.placanja + ", kusur " + iznos(placeno.subtract(r.ukupno)));
		return rezultat(0, "OK");
	}

	private static String iznos(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private String komanda(Element d) {
		String cmd = d.getAttribute("CMD");
		List<Racun> danas = racuni.subList(pocetakDana, racuni.size());
		switch (cmd) {
		case "PORESKE_STOPE":
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PORESKE_STOPE><DATA");
			for (int i = 0; i < 9; i++)
				sb.append(" PS").append(i).append("=\"").append(i < stope.size() ? stope.get(i) : "-").append('"');
			return sb.append("/></PORESKE_STOPE>\n").toString();
		case "ARTIKLI":
			StringBuilder lista = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ARTICAL>");
			for (Map<String, String> a : artikli.values()) {
				lista.append("<DATA");
				for (Map.Entry<String, String> e : a.entrySet())
					lista.append(' ').append(e.getKey()).append("=\"").append(xml(e.getValue())).append('"');
				lista.append("/>");
			}
			return lista.append("</ARTICAL>\n").toString();
		case "OBRISI_SVE_ARTIKLE":
			artikli.clear();
			System.out.println("[FISKALNA KASA] obrisani svi artikli");
			return rezultat(0, "OK");
		case "PROVERI_FISKALNI_DAN":
			return rezultat(0, "Fiskalni dan otvoren, racuna: " + danas.size());
		case "STANJE_KASE":
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<STANJE_KASE BROJ_RACUNA=\"" + danas.size() + "\" PROMET=\""
					+ iznos(ukupno(danas)) + "\"/>\n";
		case "DNEVNI_IZVESTAJ":
			stampaj("DNEVNI IZVESTAJ", danas);
			pocetakDana = racuni.size();
			return rezultat(0, "OK");
		case "PRESEK_STANJA":
			stampaj("PRESEK STANJA", danas);
			return rezultat(0, "OK");
		case "PERIODICNI_IZVESTAJ":
			try {
				DateTimeFormatter f = DateTimeFormatter.ofPattern("ddMMuuuu");
				LocalDate od = LocalDate.parse(d.getAttribute("FROM"), f);
				LocalDate doDatuma = LocalDate.parse(d.getAttribute("TO"), f);
				List<Racun> period = new ArrayList<>();
				for (Racun r : racuni)
					if (!r.datum.isBefore(od) && !r.datum.isAfter(doDatuma))
						period.add(r);
				stampaj("PERIODICNI IZVESTAJ " + od + " - " + doDatuma, period);
				return rezultat(0, "OK");
			} catch (RuntimeException e) {
				return rezultat(5, "Neispravan period");
			}
		case "ZURNAL":
			System.out.println("[FISKALNA KASA] ZURNAL");
			for (int i = 0; i < racuni.size(); i++)
				for (String[] s : racuni.get(i).stavke)
					System.out.println("  racun " + (i + 1) + ": " + s[0] + " " + s[2] + " x " + s[1]);
			return rezultat(0, "OK");
		case "PRODATI_ARTIKLI":
			Map<String, BigDecimal> prodato = new TreeMap<>();
			for (Racun r : danas)
				for (String[] s : r.stavke)
					prodato.merge(s[0], new BigDecimal(s[2]), BigDecimal::add);
			System.out.println("[FISKALNA KASA] PRODATI ARTIKLI " + prodato);
			return rezultat(0, "OK");
		case "STANJE_RACUNA":
			System.out.println("[FISKALNA KASA] STANJE RACUNA: racuna " + danas.size() + ", promet " + iznos(ukupno(danas)));
			return rezultat(0, "OK");
		case "FISKALNI_PODACI":
			System.out.println("[FISKALNA KASA] FISKALNI PODACI: artikala " + artikli.size() + ", racuna ukupno "
					+ racuni.size() + ", promet ukupno " + iznos(ukupno(racuni)) + ", stope " + stope);
			return rezultat(0, "OK");
		case "USER_COMMAND":
			System.out.println("[FISKALNA KASA] korisnicka komanda " + d.getAttribute("COMMAND_BYTE"));
			return rezultat(0, "OK");
		default:
			return rezultat(99, "Nepoznata komanda " + cmd);
		}
	}

	private static BigDecimal ukupno(List<Racun> lista) {
		BigDecimal u = BigDecimal.ZERO;
		for (Racun r : lista)
			u = u.add(r.ukupno);
		return u;
	}

	/** Prints a report over the given bills: count, total, payments by kind and totals by VAT slot. */
	private void stampaj(String naslov, List<Racun> lista) {
		Map<String, BigDecimal> placanja = new TreeMap<>();
		Map<String, BigDecimal> poStopi = new TreeMap<>();
		for (Racun r : lista) {
			r.placanja.forEach((k, v) -> placanja.merge(k, v, BigDecimal::add));
			for (String[] s : r.stavke) {
				Map<String, String> a = nadjiArtikal(s[0]);
				String vat = a == null ? "?" : a.get("VAT");
				poStopi.merge("PS" + vat, new BigDecimal(s[1]).multiply(new BigDecimal(s[2])), BigDecimal::add);
			}
		}
		System.out.println("[FISKALNA KASA] " + naslov + ": racuna " + lista.size() + ", promet " + iznos(ukupno(lista))
				+ ", placanja " + placanja + ", po stopama " + poStopi);
	}
}
