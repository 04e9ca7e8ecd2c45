/*
 * Stores tariff kinds, tariffs and articles through KasaDatabaseMySQL, stores a changed price list
 * over them, and reads the tables back with SQL. It needs a running MySQL or MariaDB server
 * reachable at URL with user and password "kasa"; the three tables are emptied first so counts
 * start from zero.
 */
package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** JOBS 18: the price list stored in MySQL/MariaDB, then a changed one (price and name). */
public class KasaDatabaseMySQLTest {

	/**
	 * KASA_DATABASE_URL overrides the local default.
	 */
	private static final String URL = System.getenv().getOrDefault("KASA_DATABASE_URL", "jdbc:mysql://localhost:3306/kasa");

	/**
	 * Builds an article from an id, a name and a gross price: code "A00" + id, barcode
	 * "86000000000" + id and register code "10" + id. The net price is gross / 1.2 rounded half up
	 * to two decimals, so 150 gives 125.00 and 90 gives 75.00.
	 */
	private static ArtikalKasaBean artikal(int id, String naziv, String cena) {
		return new ArtikalKasaBean(id, 1, 2, 1, 1, 1, naziv, naziv, "A00" + id, "86000000000" + id, "10" + id,
				new BigDecimal(cena).divide(new BigDecimal("1.2"), 2, BigDecimal.ROUND_HALF_UP), new BigDecimal(cena),
				new BigDecimal(20), "kom", 0);
	}

	@Test
	public void cenovnikUMySQL() throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "kasa", "kasa"); Statement s = c.createStatement()) {
			// Emptied so earlier runs leave no rows that would change the counts below.
			s.execute("DELETE FROM artikal");
			s.execute("DELETE FROM tarife");
			s.execute("DELETE FROM vrsta_tarife");
		}
		Properties cfg = new Properties();
		cfg.setProperty("kasa.database.URL", URL);
		cfg.setProperty("kasa.database.user", "kasa");
		cfg.setProperty("kasa.database.password", "kasa");
		KasaDatabaseMySQL baza = new KasaDatabaseMySQL();
		// Connect reads URL, user and password from the properties and reports success as true.
		assertTrue(baza.Connect(cfg));

		baza.StoreVrsta_Tarife(new Vrsta_TarifeBean[] { new Vrsta_TarifeBean(2, "Opsta tarifa") });
		baza.StoreTarife(new TarifeBean[] { new TarifeBean(2, 2, "PDV 20%", new Date(), new BigDecimal(20), "Opsta tarifa") });
		// Article 3 has price 0.
		baza.StoreArtikle(new ArtikalKasaBean[] { artikal(1, "Cokolada", "150"), artikal(2, "Keks", "90"),
				artikal(3, "Bez cene", "0") });
		// Second list: article 1 goes to 160, article 2 is renamed and article 3 is left out.
		baza.StoreArtikle(new ArtikalKasaBean[] { artikal(1, "Cokolada", "160"), artikal(2, "Keks integralni", "90") });
		// Storing the same tariff kind again must not add a tariff row, as the count below checks.
		baza.StoreVrsta_Tarife(new Vrsta_TarifeBean[] { new Vrsta_TarifeBean(2, "Opsta tarifa") });

		ResultSet rs = baza.Execute("SELECT idartikal, naziv, cena_sa_pdv_om FROM artikal ORDER BY idartikal");
		assertTrue(rs.next());
		assertEquals("Cokolada", rs.getString("naziv"));
		assertEquals(0, rs.getBigDecimal("cena_sa_pdv_om").compareTo(new BigDecimal(160)));
		assertTrue(rs.next());
		assertEquals("Keks integralni", rs.getString("naziv"));
		// Exactly two rows remain: "Bez cene" is not among the articles.
		assertEquals(false, rs.next());
		rs = baza.Execute("SELECT count(*) n, max(porez) p FROM tarife");
		rs.next();
		assertEquals(1, rs.getInt("n"));
		// One tariff row with rate 20.
		assertEquals(20, rs.getInt("p"));
		baza.Close();
	}
}
