/*
 * Stores a cash register's articles, tariffs, racun rows, their lines, payments and one user in a
 * local SQLite file through a single static JDBC connection. Connect opens that connection and
 * prepares the tables, and every other method reads the same static conn, so nothing works before
 * Connect or after Close. Tariffs and tariff kinds are inserted only when their id is new.
 * Articles are compared with their stored rows and rewritten on change; when kasa.StampajRacun is
 * "1" or unset, the changed ones are marshalled to XML with JAXB and passed to KlijentHCP. A racun
 * is built in memory by getNextNewRacun from the largest stored ids, written by addRacun, filled
 * through addRacun_Artikal and closed by addNaplata. Many methods print or log a failure and
 * return null, an empty list or nothing, while others let it propagate.
 */
package rs.co.cybelio;

import db.ArtikalRacunBean;
import db.ArtikalZaSlanjeRacunBean;
import db.KorisnikBean;
import db.NaplataBean;
import db.RacunBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import xml.Artikal;
import xml.ListaArtikala;
import xml.Vats;

/**
 * Apart from strBuffer, all state is static, so the INSTANCE returned by Connect and any other
 * instance share one connection; the instance methods work on that same static connection.
 */
public class KasaDataBaseSQLite {
	
	/**
	 * Also passed to databaseConnect, which hands it to createDB; table creation itself never
	 * reads it.
	 */
	private static final String dbName = "./cybelio.db";
	/**
	 * Built when the class loads, before any connection exists; Connect returns this same object
	 * on every call.
	 */
	private static KasaDataBaseSQLite INSTANCE = new KasaDataBaseSQLite();
	private static Properties cfg;
	/**
	 * Shared by every query and write here; it is null until Connect succeeds and again after
	 * Close, and IsConnected reports just that null check.
	 */
	private static Connection conn;
	private static Logger log = Logger.getLogger(KasaDataBaseSQLite.class.getName());
	/**
	 * Scratch buffer for addTarifa, replaced on each call; the static methods that format dates
	 * use local buffers of the same name instead.
	 */
	private StringBuffer strBuffer;
	
	/**
	 * Column list shared by every article query. It ends without FROM or a trailing space, so
	 * callers append text that starts with a space, such as " FROM artikal t", and its aliases are
	 * the names read when each ArtikalKasaBean is built.
	 */
	private static String artikalSelect = "SELECT "
			+ "t.idartikal as idartikal, "
			+ "t.idagencija as idagencija,  "
			+ "t.idtarife as idtarife, "
			+ "t.idjm as idjm, "
			+ "t.idgrupaartikla as idgrupaartikla,  "
			+ "t.idvrsta_artikla as idvrsta_artikla,  "
			+ "t.naziv as naziv,  "
			+ "t.skracen_naziv as skracen_naziv, "
			+ "t.sifra as sifra,  "
			+ "t.barkod as barkod, "
			+ "t.kasakod as kasakod, "
			+ "t.cena_bez_pdv_a as cena_bez_pdv_a, "
			+ "t.cena_sa_pdv_om as cena_sa_pdv_om,  "
			+ "t.porez as porez, "
			+ "t.prenet_u_kasu as prenet_u_kasu,  "
			+ "t.jedinica_mere as jedinica_mere";	
	
	/**
	 * This loads the driver and opens ./cybelio.db relative to the working directory, then runs
	 * VACUUM before creating any tables. Any failure ends the process with exit status 0. All
	 * state is static, so every caller shares the one connection and the returned INSTANCE.
	 */
	public static KasaDataBaseSQLite Connect(Properties cfg) {
		// Kept in a static field next to the connection; a later Connect call replaces it.
		KasaDataBaseSQLite.cfg = cfg;
       
        try {            
        	// Loads the SQLite JDBC driver class; without it on the classpath this throws
        	// ClassNotFoundException and the catch below ends the process.
        	Class.forName("org.sqlite.JDBC");
        	conn = DriverManager.getConnection("jdbc:sqlite:" + dbName);
        	// Must come after conn is assigned, because vacuum and the table checks run on the
        	// static connection rather than on a parameter.
        	databaseConnect(dbName);
        } catch (Exception e) {
        	e.printStackTrace();
            System.err.println( e.getClass().getName() + ": " + e.getMessage() );
            System.exit(0);
        }

        return INSTANCE;
    }
	
	/**
	 * Clears conn in the finally block even when close fails, so after Close IsConnected is false
	 * and every other method needs a new Connect first.
	 */
	public static void Close() {
        try {
			if (conn != null)
			    conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			finally {
				conn = null;
			}
	}
	
	static boolean isTableExists(final String tableName) throws SQLException {
		// Looks the name up in sqlite_master, which has one row of type 'table' per table;
		// COUNT(*) gives 0 when the name is absent. The name goes into the text as is and must
		// equal the stored name exactly.
		String sql = String.format("SELECT COUNT(*) ima FROM sqlite_master WHERE type = '%1$s' AND name = '%2$s'", "table", tableName);
		ResultSet rs1 = null;
		Statement stmt = null;
		
		stmt = conn.createStatement();		
		rs1 = stmt.executeQuery(sql);
		
		if (!rs1.next())
			return false;
		int count = rs1.getInt("ima");		
		rs1.close();
		stmt.close();
		if (count > 0)
			return true;
		else
			return false;
	}
	
	private static void databaseConnect(String dbName) throws Exception 
	{  
		// VACUUM rebuilds the whole database file, on an empty new file as well as on every later
		// start, so start-up time grows with the size of the file.
		vacuum();
		createDB(dbName);
	}  
	
	public boolean IsConnected(){
		if (conn != null)
			return true;
		else
			return false;
	}

	/**
	 * Runs any query text exactly as given on the shared connection and hands back an open result
	 * set that the caller owns and must close. It is synchronized on the class, which none of the
	 * other methods here are.
	 */
	public static synchronized ResultSet Execute(String sql) throws SQLException {
		ResultSet rs1 = null;
		Statement stmt = null;
		stmt = conn.createStatement();
		rs1 = stmt.executeQuery(sql);
		// the statement closes when the caller closes the result set; closing it here would
		// close the result set before it is read
		stmt.closeOnCompletion();
		return rs1;
	}
	
	private static void createDB(String dbName) throws Exception {
		createTables();
	}

	/**
	 * Each table is created only when no table of that name exists, so an existing file keeps its
	 * old column layout; changing a CREATE statement below affects only new files. No foreign keys
	 * are declared, so the order of these checks carries no dependency.
	 */
	private static void createTables() throws SQLException {
		
		if (!isTableExists("vrsta_tarife"))
			createtableVrsta_Tarife();
		
		if (!isTableExists("tarife"))
			createtableTarife();
	
		if (!isTableExists("artikal"))
			createTableArtikal();
		
		if (!isTableExists("racun"))
			createTableRacun();
		
		if (!isTableExists("racun_artikli"))
			createTableRacun_Artikli();
		
		if (!isTableExists("naplata"))
			createTableNaplata();
		
		if (!isTableExists("korisnik"))
			createTableKorisnik();
		
	}
	
	private static void vacuum() throws SQLException {
		Statement stmt = null;
		stmt = conn.createStatement();
		stmt.execute("VACUUM");
		stmt.close();
	}

	/**
	 * None of the tables uses INTEGER PRIMARY KEY, the only SQLite spelling that makes the key an
	 * alias of the rowid, so no id is generated: every insert must supply its id, and a repeated
	 * id fails the primary key constraint.
	 */
	private static void  createtableVrsta_Tarife() throws SQLException {
		Statement stmt = null;
		stmt = conn.createStatement();
	    String sql = "CREATE TABLE vrsta_tarife ("
	                 + "idvrsta_tarife INT PRIMARY KEY NOT NULL,"
	                 + " vrsta_tarife   VARCHAR(45) NULL)";
	    stmt.executeUpdate(sql);
	    stmt.close();
	    
	}
	
	private static void  createtableTarife() throws SQLException {
		Statement stmt = null;
		stmt = conn.createStatement();
	    // porez is the rate that addArtikal and updateArtikal copy into each article;
	    // updateCeneArtikala divides it by 100, so 20 stands for 20 percent.
	    String sql = "CREATE TABLE tarife ("
	                 + "idtarife INT PRIMARY KEY     NOT NULL,"
	                 + " idvrsta_tarife INT     NOT NULL, "
	                 + " naziv  VARCHAR(45), "
	                 + " datum  TIMESTAMP NULL, "
	                 + " porez  REAL NOT NULL, "
	                 + " vrsta_tarife varchar(45) NULL)";
	    stmt.executeUpdate(sql);
	    stmt.close();		
	}

	private static void  createTableArtikal() throws SQLException {
		Statement stmt = null;
		stmt = conn.createStatement();
	    // prenet_u_kasu holds 0 or 1 as written by addArtikal and updateArtikal. kasakod is an int
	    // column although it is bound as text; SQLite converts text that looks like an integer
	    // into a number when storing it in such a column.
	    String sql = "CREATE TABLE artikal ("
	                 + "idartikal INT PRIMARY KEY     NOT NULL,"
	                 + " idagencija            INT     NOT NULL, "
	                 + " idtarife            INT     NOT NULL, "
	                 + " idjm            INT     NOT NULL, "
	                 + " idgrupaartikla            INT     NOT NULL, "
	                 + " idvrsta_artikla            INT     NOT NULL, "
	                 + " skracen_naziv        CHAR(50), "
	                 + " sifra        CHAR(50), "
	                 + " barkod        CHAR(50), "
	                 + " kasakod       int, "
	                 + " naziv        VARCHAR(255), "
	                 + " cena_bez_pdv_a        REAL, "
	                 + " cena_sa_pdv_om         REAL,"
	                 + " prenet_u_kasu         INT(1),"
	                 + " porez REAL, "
	                 + " jedinica_mere VARCHAR(50) )";
	    stmt.executeUpdate(sql);
	    stmt.close();
	}

	private static void  createTableRacun() throws SQLException {
		Statement stmt = null;
		stmt = conn.createStatement();
	    // placen and prenet are 0 or 1 flags that getLastNeplacenRacun, getNepreneteRacune and
	    // addNaplata read and set. datum receives day-only text from addRacun and updateRacun, and
	    // getNextNewRacun numbers brojracuna per day from it.
	    String sql = "CREATE TABLE racun ("
	                 + " idracun INT PRIMARY KEY     NOT NULL,"
	                 + " placen INT(1) NOT NULL, "
	                 + " prenet INT(1) NOT NULL, "
	                 + " datum  TIMESTAMP NOT NULL, "
	                 + " brojracuna INT(1) NOT NULL )";
	    stmt.executeUpdate(sql);
	    stmt.close();
	}
	
	private static void  createTableRacun_Artikli() throws SQLException {
		Statement stmt = null;
		stmt = conn.createStatement();
	    // Each row is one line of a racun. cena and kasakod are copied when the line is added, so
	    // later article changes leave it as it was, and storno = 1 marks a cancelled line that
	    // stays in the table.
	    String sql = "CREATE TABLE racun_artikli ("
	                 + " idracun_artikli INT PRIMARY KEY NOT NULL,"
	                 + " idracun INT NOT NULL, "
	                 + " idartikal INT NOT NULL, "
	                 + " rednibrojstavke INT NOT NULL, "
	                 + " kasakod INT NOT NULL, "
	                 + " cena real NOT NULL, "
	                 + " kolicina real NOT NULL, "
	                 + " storno int(1) not null default 0)";
	    stmt.executeUpdate(sql);
	    stmt.close();
	}
	
	private static void  createTableNaplata() throws SQLException {
		Statement stmt = null;
		stmt = conn.createStatement();
	    // One row per payment, split into cek, kartica and gotovina amounts that getDnevniIzvestaj
	    // sums per racun; datum is day-only text like racun.datum.
	    String sql = "CREATE TABLE naplata ("
	                 + " idnaplata INT PRIMARY KEY     NOT NULL,"
	                 + " idracun INT NOT NULL, "
	                 + " cek real NOT NULL, "
	                 + " kartica real NOT NULL, "
	                 + " gotovina real NOT NULL, "
	                 + " datum  TIMESTAMP NOT NULL )";
	    stmt.executeUpdate(sql);
	    stmt.close();
	}
	
	private static void  createTableKorisnik() throws SQLException {
		Statement stmt = null;
		stmt = conn.createStatement();
	    // Holds at most one user, since addKorisnik deletes every row before inserting; SQLite
	    // accepts the type name byte for broj.
	    String sql = "CREATE TABLE korisnik("
	                 + " idkorisnik INT PRIMARY KEY     NOT NULL,"
	                 + " user varchar(60) not null, "     
	                 + " pas varchar(60) not null, "
	                 + " pamti INT(1), "
	                 + " broj byte )";
	    stmt.executeUpdate(sql);
	    stmt.close();
	}


	/**
	 * Syncs incoming articles with the artikal table in two passes, first against the stored rows,
	 * then against the list KlijentHCP returns from getSveArtikle. Every article written in either
	 * pass goes into neprenetiArtikli, which is sent as one XML document at the end. Tariffs must
	 * already be stored by StoreTarife, because addArtikal and updateArtikal read the rate from
	 * the article's tariff. A null array does nothing.
	 */
	public void StoreArtikle(ArtikalKasaBean[] artikli) {
		
		if (artikli == null)
			return;
		
		System.out.println("In store artikle");
		ArtikalKasaBean art;
		List<ArtikalKasaBean> neprenetiArtikli = new ArrayList<ArtikalKasaBean>();
	
		try {
			// Auto-commit makes each insert and update commit on its own. It is switched off again
			// after the loop, but an SQLException out of getArtikal skips that line and leaves it
			// on.
			conn.setAutoCommit(true);
			for(int i = 0; i<artikli.length; i++)
			{
				// Articles without an id are skipped here and in the second pass, so they are
				// never stored or sent.
				if (artikli[i].getIdartikal() != null)
				{
					// A failed lookup throws out of the whole loop into the catch below; articles
					// not yet reached get no first-pass treatment, but the method goes on with the
					// second pass.
					art = getArtikal(artikli[i].getIdartikal());
					if (art == null)
					{						
						// A new article is stored only with a price above zero, marked as not yet
						// sent; BigDecimal.compareTo ignores scale, so 0.00 counts as zero.
						if(artikli[i].getCena_sa_pdv_om().compareTo(BigDecimal.ZERO)>0)
						{
							artikli[i].setPrenet_u_kasu(false);
							addArtikal(artikli[i]);
							neprenetiArtikli.add(artikli[i]);
						} 						
					}
					else
					{
						// The first differing field triggers the update, and one update rewrites
						// every field anyway. compareTo ignores scale, so a stored 120.0 against
						// an incoming 120.00 is no change; differences only in idagencija,
						// cena_bez_pdv_a or porez never cause an update.
						if (art.getCena_sa_pdv_om().compareTo(artikli[i].getCena_sa_pdv_om())!=0)
						{
							updateArtikal(artikli[i]);
							neprenetiArtikli.add(artikli[i]);
						} else if (art.getIdtarife().compareTo(artikli[i].getIdtarife())!=0){
							updateArtikal(artikli[i]);
							neprenetiArtikli.add(artikli[i]);	
						} else if (art.getIdjm().compareTo(artikli[i].getIdjm())!=0){
							updateArtikal(artikli[i]);
							neprenetiArtikli.add(artikli[i]);		
						} else if (art.getIdgrupaartikla().compareTo(artikli[i].getIdgrupaartikla())!=0){
							updateArtikal(artikli[i]);
							neprenetiArtikli.add(artikli[i]);	
						} else if (art.getIdvrsta_artikla().compareTo(artikli[i].getIdvrsta_artikla())!=0){
							updateArtikal(artikli[i]);
							neprenetiArtikli.add(artikli[i]);	
						} else if (!Objects.equals(art.getNaziv(), artikli[i].getNaziv())){
							updateArtikal(artikli[i]);
							neprenetiArtikli.add(artikli[i]);	
						} else if (!Objects.equals(art.getSkracen_naziv(), artikli[i].getSkracen_naziv())){
							updateArtikal(artikli[i]);
							neprenetiArtikli.add(artikli[i]);							
						} else if (!Objects.equals(art.getSifra(), artikli[i].getSifra())){
							updateArtikal(artikli[i]);
							neprenetiArtikli.add(artikli[i]);						
						} else if (!Objects.equals(art.getKasakod(), artikli[i].getKasakod())){
							updateArtikal(artikli[i]);
							neprenetiArtikli.add(artikli[i]);	
						} else if (!Objects.equals(art.getBarkod(), artikli[i].getBarkod())){
							updateArtikal(artikli[i]);
							neprenetiArtikli.add(artikli[i]);	
						}						
					}
				}
			}
			conn.setAutoCommit(false);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		
		// Reads KasaAPP.cfg, not the cfg kept by Connect. A missing or empty value counts as "1";
		// any other value, such as "0", skips the second pass and the send, so the local writes
		// above stand alone.
		String saljiNaKasu = KasaAPP.cfg.getProperty("kasa.StampajRacun");
		if (saljiNaKasu == null || saljiNaKasu.compareTo("") == 0)
			saljiNaKasu = "1";
			
		if (saljiNaKasu.compareTo("1")==0)	{
			KlijentHCP k = new KlijentHCP();				
			// The full list is fetched once, and each article is checked against it with
			// imaArtikal.
			ListaArtikala artikliUKasi = k.getSveArtikle();
			for(int i = 0; i<artikli.length; i++)
			{
				if (artikli[i].getIdartikal() != null)
				{
					// Articles the device does not report are rewritten and queued too, even when
					// nothing changed locally; an article queued above is not queued twice, and a
					// price of zero or less, which is not stored, is not sent.
					if(!artikliUKasi.imaArtikal(artikli[i]) && !neprenetiArtikli.contains(artikli[i])
							&& artikli[i].getCena_sa_pdv_om().compareTo(BigDecimal.ZERO)>0)
					{
						updateArtikal(artikli[i]);
						neprenetiArtikli.add(artikli[i]);
						System.out.println("Nema artikla u kasi" + artikli[i].getNaziv() + " " + artikli[i].getKasakod());
					}
				}
			}
			
			// Nothing is sent when no article was written in either pass.
			if (neprenetiArtikli.size()>0)
			{
				System.out.println("upisani artikli");
				// The rate text comes from the same KlijentHCP instance and is unmarshalled into
				// Vats, which is passed to every Artikal built below together with its article.
				String poreskeStope = k.getPoreske_Stope();
				try {
				        JAXBContext context = JAXBContext.newInstance(Vats.class);
				        Unmarshaller unMarshaller = context.createUnmarshaller();
						StringReader reader = new StringReader(poreskeStope);
						Vats vatBean = (Vats) unMarshaller.unmarshal(reader);
						
						// A new JAXBContext is made on each call; the same marshaller writes the
						// list twice below.
						JAXBContext jaxbContext = JAXBContext.newInstance(ListaArtikala.class);
						Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
	
						// output pretty printed
						jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
						
						ListaArtikala xListaArtikala = new ListaArtikala();
						Artikal artikal;
						for (ArtikalKasaBean item : neprenetiArtikli) {
							artikal = new Artikal(item, vatBean);
							xListaArtikala.getListaArtikala().add(artikal);						
						}
						
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						jaxbMarshaller.marshal(xListaArtikala, os);
						
						// JAXB writes UTF-8 by default, so decoding the bytes as UTF-8 gives back
						// the same text.
						String rezultat = os.toString(StandardCharsets.UTF_8);
						
						// The reply is not read here, and the stored rows keep the prenet_u_kasu
						// value they were written with.
						k.sendToHCPArtikle(rezultat);					
						
						// The same document is also written to a local file after the send, so a
						// failure writing it reaches the catch below without undoing the send.
						jaxbMarshaller.marshal(xListaArtikala, new File("c:/tmp/base.xml"));
				} catch (JAXBException e){
					e.printStackTrace();
				}
				
				
				System.out.println("Kraj obrade artikala");
			}
		}
		
	}

	/**
	 * Inserts only tax kinds whose id is not stored yet; an existing id keeps its stored text even
	 * when the incoming text differs. A null array does nothing.
	 */
	public void StoreVrsta_Tarife(Vrsta_TarifeBean[] vrstaTarifeBean) {
		
		if (vrstaTarifeBean == null)
			return;
		
		System.out.println("In store vrste");
		Vrsta_TarifeBean bean;
		try {
			conn.setAutoCommit(true);
			for(int i = 0; i<vrstaTarifeBean.length; i++)
			{
				// A null element throws NullPointerException here, which the catch below prints,
				// ending the loop with auto-commit still on.
				bean = getVrsta_tarife(vrstaTarifeBean[i].getIdvrsta_tarife()); 
				if (bean == null)
					addVrstaTarife(vrstaTarifeBean[i]);
			}
			conn.setAutoCommit(false);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Insert-only like StoreVrsta_Tarife: a tariff whose id is already stored keeps its old rate.
	 * Only SQLException is caught, so an exception from addTarifa's date handling leaves this
	 * method with auto-commit still on.
	 */
	public void StoreTarife(TarifeBean[] tarifeBean) {
		if (tarifeBean == null)
			return;
		
		System.out.println("In tarife store vrste");
		TarifeBean bean;
		try {
			conn.setAutoCommit(true);
			for(int i = 0; i<tarifeBean.length; i++)
			{
				bean = getTarifa(tarifeBean[i].getIdtarife()); 
				if (bean == null)
					addTarifa(tarifeBean[i]);
			}
			conn.setAutoCommit(false);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the single row with this idartikal, or null when there is none; a null id builds the
	 * text "=null", which matches no row. Failing to create or run the query throws, while a
	 * failure while reading rows is logged and the bean read so far is returned.
	 */
	public static ArtikalKasaBean getArtikal(Integer idartikal) throws SQLException {
		ResultSet rs1 = null;
		Statement stmt = null;
				
		stmt = conn.createStatement();		
		rs1 = stmt.executeQuery(
				artikalSelect
				+ " FROM artikal"
				+ " t"
				+ " where "
				+ " t.idartikal=" + idartikal);
		
		ArtikalKasaBean bean = null;
		if(rs1 != null)	{
			try {
				while(rs1.next()){
					
					// getInt returns 0 for a NULL column, so a missing id or prenet_u_kasu reads
					// as 0, while getString and getBigDecimal give null.
					bean = new ArtikalKasaBean(rs1.getInt("idartikal"),
							rs1.getInt("idagencija"), 
							rs1.getInt("idtarife"), 
							rs1.getInt("idjm"), 
							rs1.getInt("idgrupaartikla"), 
							rs1.getInt("idvrsta_artikla"), 
							rs1.getString("naziv"),
							rs1.getString("skracen_naziv"),
							rs1.getString("sifra"),
							rs1.getString("barkod"),
							rs1.getString("kasakod"),
							rs1.getBigDecimal("cena_bez_pdv_a"),
							rs1.getBigDecimal("cena_sa_pdv_om"),
							rs1.getBigDecimal("porez"),
							rs1.getString("jedinica_mere"),
							rs1.getInt("prenet_u_kasu")
							);
				}
			}
			catch (SQLException ex) {
				log.severe("DB Reading of users failed!: " + ex.getMessage());
			} finally {
				try {
					rs1.close();
					stmt.close();
				} catch (SQLException e) {
				}
			}
		}
		return bean;
	}
		

	/**
	 * Unlike getTarifa it catches every exception and returns null, so a failed read looks the
	 * same as an unknown id to StoreVrsta_Tarife.
	 */
	private Vrsta_TarifeBean getVrsta_tarife(Integer idvrsta_tarife) {
		Vrsta_TarifeBean bean = null;
		
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();
			rs1 = stmt.executeQuery("select "
					+ "t.idvrsta_tarife as idvrsta_tarife, "
					+ " t.vrsta_tarife as vrsta_tarife "
					+ " from vrsta_tarife t where t.idvrsta_tarife="+ idvrsta_tarife);
			if(rs1 != null)	{
				try {
					while(rs1.next()){
						bean = new Vrsta_TarifeBean(rs1.getInt("idvrsta_tarife"), 
								rs1.getString("vrsta_tarife"));						
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

    /**
     * Returns null for an unknown id; addArtikal and updateArtikal call getPorez on the result
     * directly, so an article whose tariff is not stored fails there and is not written.
     */
    private static TarifeBean getTarifa(Integer idtarife) throws SQLException {
		TarifeBean bean = null;
				
		ResultSet rs1 = null;
		Statement stmt = null;
		stmt = conn.createStatement();
		rs1 = stmt.executeQuery("select "
				+ "t.idtarife as idtarife, "
				+ "t.naziv as naziv,  "
				+ "t.idvrsta_tarife as idvrsta_tarife, "
				+ "t.datum as datum, "
				+ "t.porez as porez, "
				+ "t.vrsta_tarife as vrsta_tarife "
				+ "from tarife "
				+ "t where t.idtarife="+ idtarife);
		if(rs1 != null)	{
			try {
				while(rs1.next()){
					bean = new TarifeBean(rs1.getInt("idtarife"), 
							rs1.getInt("idvrsta_tarife"),
							rs1.getString("naziv"),
							rs1.getDate("datum"),
							rs1.getBigDecimal("porez"),
							rs1.getString("vrsta_tarife")
							);						
				}
			}
			catch (SQLException ex) {
				log.severe("DB Reading of users failed!: " + ex.getMessage());
			} finally {
				try {
					rs1.close();
					stmt.close();
				} catch (SQLException e) {
				}
			}
		}
		return bean;
	}

	/**
	 * The id is formatted into the SQL text while the name is bound as a parameter, so quotes in
	 * the name need no escaping; a failure is printed and the row is not written.
	 */
	public void addVrstaTarife(Vrsta_TarifeBean bean){
		try {
			conn.setAutoCommit(true);
			PreparedStatement stmt = null;
	
			String sql = String.format("INSERT INTO vrsta_tarife"
						+ "(idvrsta_tarife, vrsta_tarife ) "
						+ " values (%1$s, ?)"
			, bean.getIdvrsta_tarife());
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, bean.getVrsta_tarife());
			stmt.executeUpdate();
			stmt.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Writes datum as a full timestamp text with milliseconds, unlike the day-only text of racun
	 * and naplata. A null datum throws from setTime, which runs before the try, so that exception
	 * reaches the caller.
	 */
	public void addTarifa(TarifeBean bean){
		strBuffer = new StringBuffer(); 
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(bean.getDatum());

		try {
			conn.setAutoCommit(true);
			PreparedStatement stmt = null;
			
			// Calendar.MONTH counts from 0, hence the +1: a month index of 2 prints as 03, and 7
			// milliseconds print as 007.
			strBuffer.append(String.format("%1$04d-%2$02d-%3$02d %4$02d:%5$02d:%6$02d.%7$03d",
					calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1), calendar.get(Calendar.DAY_OF_MONTH),				
					calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), calendar.get(Calendar.MILLISECOND)));
		
			// idtarife, idvrsta_tarife and porez go in as their toString text, so a BigDecimal
			// porez of 20.00 appears as 20.00.
			String sql = String.format("INSERT INTO tarife"
					+ "(idtarife, naziv, idvrsta_tarife, datum, porez, vrsta_tarife) "
					+ " values (%1$s, ?, %2$s, ?, %3$s, ?)"
					, bean.getIdtarife(), 
					bean.getIdvrsta_tarife(),
					bean.getPorez());

			stmt = conn.prepareStatement(sql);
			stmt.setString(1, bean.getNaziv());
			stmt.setString(2, strBuffer.toString());
			stmt.setString(3, bean.getVrsta_tarife());
			stmt.executeUpdate();
			stmt.close();
			} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Inserts one article in whatever auto-commit mode the connection is in; StoreArtikle switches
	 * it on first. Any failure, including an unknown tariff, is printed and the row is skipped
	 * without telling the caller.
	 */
	public void addArtikal(ArtikalKasaBean bean){
		try {
			// Prices are formatted with '.' as the decimal separator and no grouping, whatever the
			// default locale, so the SQL text reads as a number: 1234.5 stays 1234.5 rather than
			// 1.234,5. The limit of 32 fraction digits keeps 0.12345 from being rounded to the
			// default three places, and 120.00 prints as 120.
			DecimalFormat df = new DecimalFormat();
			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setDecimalSeparator('.');
			dfs.setGroupingSeparator(',');
			df.setGroupingUsed(false);
			df.setDecimalFormatSymbols(dfs);		

			df.setMaximumFractionDigits(32);
			df.setMaximumIntegerDigits(32);
			
			String cenaSaPDV = df.format(bean.getCena_sa_pdv_om());
			String cenaBezPDV = df.format(bean.getCena_bez_pdv_a());
			// The rate always comes from the tariff, replacing whatever porez the bean carried;
			// the bean itself is changed, so the caller sees the new rate.
			BigDecimal porez = getTarifa(bean.getIdtarife()).getPorez(); 
			bean.setPorez(porez);
			PreparedStatement stmt = null;
			if (bean.getPrenet_u_kasu() == null)
				bean.setPrenet_u_kasu(false);
			// A true flag is stored as 1 and anything else as 0; a null flag was set to false just
			// above.
			Integer prenet = (bean.getPrenet_u_kasu().compareTo(true)==0)?1:0;

			// Ids, formatted prices, the flag and porez are placed in the text, while the five
			// text fields are bound as parameters 1 to 5 in column order; porez goes in as its
			// BigDecimal toString, not through df.
			String sql = String.format("INSERT INTO artikal "
						+ " (idartikal, idagencija,  idtarife, idjm, idgrupaartikla,  idvrsta_artikla, "
				        + " naziv,  skracen_naziv, sifra,  barkod, kasakod, cena_bez_pdv_a, cena_sa_pdv_om, prenet_u_kasu, porez ) "
						+ " values ("
					    + "%1$s, %2$s, %3$s, %4$s, %5$s, %6$s, "  
					    + "          ?,  ?,  ?,"
					    + "  ?,  ?,   "
					    + "		%7$s,  %8$s, %9$s " 
					    + ", %10$s"
					    + " )",
						bean.getIdartikal(), 
						bean.getIdagencija(), 
						bean.getIdtarife(), 
						bean.getIdjm(), 
						bean.getIdgrupaartikla(), 
						bean.getIdvrsta_artikla(), 
						cenaBezPDV,
						cenaSaPDV,
						prenet,
						porez
						);
		
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, bean.getNaziv());
			stmt.setString(2, bean.getSkracen_naziv());
			stmt.setString(3, bean.getSifra());
			stmt.setString(4, bean.getBarkod());
			stmt.setString(5, bean.getKasakod());
			stmt.executeUpdate();
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Rewrites every column of the row with this idartikal except idagencija and jedinica_mere,
	 * using the same formatting and tariff lookup as addArtikal. It switches auto-commit on and
	 * leaves it on. An id with no row updates nothing and raises no error, and the message below
	 * is still printed.
	 */
	public static void  updateArtikal(ArtikalKasaBean bean) {
		try {
			DecimalFormat df = new DecimalFormat();
			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setDecimalSeparator('.');
			dfs.setGroupingSeparator(',');
			df.setGroupingUsed(false);
			df.setDecimalFormatSymbols(dfs);		

			df.setMaximumFractionDigits(32);
			df.setMaximumIntegerDigits(32);
			
			String cenaSaPDV = df.format(bean.getCena_sa_pdv_om());
			String cenaBezPDV = df.format(bean.getCena_bez_pdv_a());
			BigDecimal porez = getTarifa(bean.getIdtarife()).getPorez(); 
			bean.setPorez(porez);
			
			conn.setAutoCommit(true);
			PreparedStatement stmt = null;
			if (bean.getPrenet_u_kasu() == null)
				bean.setPrenet_u_kasu(false);
			// prenet_u_kasu is written from the bean as given, so an article whose flag is null or
			// false is stored as 0 by this update.
			Integer prenet = (bean.getPrenet_u_kasu().compareTo(true)==0)?1:0;
			
			// Only the five text fields are parameters, in the order of the setString calls below;
			// ids, prices, the flag and porez are joined into the text.
			String sql = "UPDATE artikal " 
			+ " set idtarife = " + bean.getIdtarife() +" " 
			+ " , idjm = " + bean.getIdjm()+" " 				
			+ " , idgrupaartikla = " + bean.getIdgrupaartikla() +" " 
			+ " , idvrsta_artikla = " + bean.getIdvrsta_artikla() +" " 
			+ " , naziv = ? " 
			+ " , skracen_naziv = ? " 
			+ " , sifra = ? " 
			+ " , barkod = ? " 
			+ " , kasakod = ? " 				
			+ " , cena_bez_pdv_a = " + cenaBezPDV 
			+ " , cena_sa_pdv_om = " + cenaSaPDV
			+ " , prenet_u_kasu = " + prenet 
			+ " , porez = " + porez
			+ " where idartikal = " + bean.getIdartikal();
			
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, bean.getNaziv());
			stmt.setString(2, bean.getSkracen_naziv());
			stmt.setString(3, bean.getSifra());
			stmt.setString(4, bean.getBarkod());
			stmt.setString(5, bean.getKasakod());
			stmt.executeUpdate();
			System.out.println("izmenjen red " + bean.getNaziv());
			stmt.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Picks the search from the text: digits only give a prefix match on barkod or kasakod, any
	 * other character a match anywhere in naziv. For "123" both parameters are "123%"; for "12a"
	 * the one parameter is "%12a%". An empty text skips the loop and searches with "%", which
	 * matches every row whose barkod or kasakod is not null. Results are ordered by kasakod.
	 */
	public static List<ArtikalKasaBean> findArtikal(String text) throws SQLException {
		String q = " where "
				+ " t.barkod like ? "
				+ "or t.kasakod like ? ";
		String[] params = {text + "%", text + "%"};
		for (int i= 0; i< text.length(); i++){
			char a = text.charAt(i);
		    // Character.isDigit accepts digits of any script, not only 0 to 9.
		    if (!Character.isDigit(a)) {
				q =  " where "
						+ " t.naziv like ? ";
				params = new String[] {"%" + text + "%"};
		    	break;
		    }
		}					
		
		ResultSet rs1 = null;
		PreparedStatement stmt = null;
		List<ArtikalKasaBean> listaArtikala = new ArrayList<ArtikalKasaBean>();
		stmt = conn.prepareStatement(
					artikalSelect
					+ " FROM"
					+ " artikal t"
					+ q
					+ " order by t.kasakod ");
		// Binds as many parameters as the chosen query has question marks, one or two.
		for (int p = 0; p < params.length; p++)
			stmt.setString(p + 1, params[p]);
		rs1 = stmt.executeQuery();
			
		ArtikalKasaBean bean = null;
		if(rs1 != null)	{
			try {
				while(rs1.next()){
						
					bean = new ArtikalKasaBean(rs1.getInt("idartikal"),
								rs1.getInt("idagencija"), 
								rs1.getInt("idtarife"), 
								rs1.getInt("idjm"), 
								rs1.getInt("idgrupaartikla"), 
								rs1.getInt("idvrsta_artikla"), 
								rs1.getString("naziv"),
								rs1.getString("skracen_naziv"),
								rs1.getString("sifra"),
								rs1.getString("barkod"),
								rs1.getString("kasakod"),
								rs1.getBigDecimal("cena_bez_pdv_a"),
								rs1.getBigDecimal("cena_sa_pdv_om"),
								rs1.getBigDecimal("porez"),
								rs1.getString("jedinica_mere"),
								rs1.getInt("prenet_u_kasu")
								);
					listaArtikala.add(bean);
				}
			}
			catch (SQLException ex) {
				log.severe("DB Reading of users failed!: " + ex.getMessage());
			} finally {
				try {
					rs1.close();
					stmt.close();
				} catch (SQLException e) {
				}
			}
		}
		return listaArtikala;
	}
	
	/**
	 * Returns every article ordered by kasakod; on a failure it returns the rows read so far,
	 * possibly none, and never null.
	 */
	public static List<ArtikalKasaBean> listaArtikala(){
		List<ArtikalKasaBean> listaArtikala = new ArrayList<ArtikalKasaBean>();
		
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();		
		    rs1 = stmt.executeQuery(
						artikalSelect
						+ "  "
						+ " FROM"
						+ " artikal t"
				 		+ " order by t.kasakod");
						
			ArtikalKasaBean bean = null;
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						bean = new ArtikalKasaBean(rs1.getInt("idartikal"),
									rs1.getInt("idagencija"), 
									rs1.getInt("idtarife"), 
									rs1.getInt("idjm"), 
									rs1.getInt("idgrupaartikla"), 
									rs1.getInt("idvrsta_artikla"), 
									rs1.getString("naziv"),
									rs1.getString("skracen_naziv"),
									rs1.getString("sifra"),
									rs1.getString("barkod"),
									rs1.getString("kasakod"),
									rs1.getBigDecimal("cena_bez_pdv_a"),
									rs1.getBigDecimal("cena_sa_pdv_om"),
									rs1.getBigDecimal("porez"),
									rs1.getString("jedinica_mere"),
									rs1.getInt("prenet_u_kasu")
									);
						listaArtikala.add(bean);
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return listaArtikala;
	}

	/**
	 * Exact-match form of findArtikal: digits only compare barkod for equality and kasakod with
	 * LIKE without a wildcard, otherwise naziv must equal the text. The loop keeps the last row,
	 * so with several matches the one sorting last by barkod, or by naziv, is returned; no match
	 * gives null.
	 */
	public static ArtikalKasaBean getArtikalByString(String text){
		String q1 = " where "
				+ " t.barkod = ? "
				+ "or t.kasakod like ? ";
		String[] params = {text, text};
		String q2 = " order by t.barkod";
		for (int i= 0; i< text.length(); i++){
			char a = text.charAt(i);
		    if (!Character.isDigit(a)) {
				q1 =  " where "
						+ " t.naziv = ? ";
				params = new String[] {text};
				q2 = " order by t.naziv";  
				break;
		    }
		}		
		
		ArtikalKasaBean artikalBean = null;		
		
		try {
			ResultSet rs1 = null;
			PreparedStatement stmt = null;
			stmt = conn.prepareStatement(
						artikalSelect
						+ "  "
						+ " FROM"
						+ " artikal t"
						+ q1
						+ q2);
			for (int p = 0; p < params.length; p++)
				stmt.setString(p + 1, params[p]);
		    rs1 = stmt.executeQuery();
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						artikalBean = new ArtikalKasaBean(rs1.getInt("idartikal"),
									rs1.getInt("idagencija"), 
									rs1.getInt("idtarife"), 
									rs1.getInt("idjm"), 
									rs1.getInt("idgrupaartikla"), 
									rs1.getInt("idvrsta_artikla"), 
									rs1.getString("naziv"),
									rs1.getString("skracen_naziv"),
									rs1.getString("sifra"),
									rs1.getString("barkod"),
									rs1.getString("kasakod"),
									rs1.getBigDecimal("cena_bez_pdv_a"),
									rs1.getBigDecimal("cena_sa_pdv_om"),
									rs1.getBigDecimal("porez"),
									rs1.getString("jedinica_mere"),
									rs1.getInt("prenet_u_kasu")
									);						
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return artikalBean;
	}
	
	/**
	 * Matches the text against barkod or kasakod without checking its characters and returns the
	 * last match in kasakod order, or null. getArtikalByDeoKasaKod calls it once per shortened
	 * code.
	 */
	public static ArtikalKasaBean getArtikalByKasaKod(String text){
		ArtikalKasaBean artikalBean = null;		
		
		try {
			ResultSet rs1 = null;
			PreparedStatement stmt = null;
			stmt = conn.prepareStatement(
						artikalSelect
						+ "  "
						+ " FROM"
						+ " artikal t"
						+ " where "
						+ " t.barkod = ? "
						+ " "
						+ " or t.kasakod = ? "
						+ " order by t.kasakod");
			stmt.setString(1, text);
			stmt.setString(2, text);
		    rs1 = stmt.executeQuery();
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						artikalBean = new ArtikalKasaBean(rs1.getInt("idartikal"),
									rs1.getInt("idagencija"), 
									rs1.getInt("idtarife"), 
									rs1.getInt("idjm"), 
									rs1.getInt("idgrupaartikla"), 
									rs1.getInt("idvrsta_artikla"), 
									rs1.getString("naziv"),
									rs1.getString("skracen_naziv"),
									rs1.getString("sifra"),
									rs1.getString("barkod"),
									rs1.getString("kasakod"),
									rs1.getBigDecimal("cena_bez_pdv_a"),
									rs1.getBigDecimal("cena_sa_pdv_om"),
									rs1.getBigDecimal("porez"),
									rs1.getString("jedinica_mere"),
									rs1.getInt("prenet_u_kasu")
									);						
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return artikalBean;
	}

	// Shortens the code from the end until an article matches; the cut-off digits become the quantity.
	public static ArtikalKasaBean getArtikalByDeoKasaKod(String sifraArtikla, String kolicinaArtikla){
		// The loop drops one character before its first lookup, so the full code is never looked
		// up as is. For "12345" it tries "1234" with quantity "5", then "123" with "45", and so
		// on; the last try is an empty code with the whole text as quantity, after which the loop
		// ends. An empty input returns null without any lookup.
		boolean found = false;
		String sifra = sifraArtikla;
		String kolicina = "";
		ArtikalKasaBean artikal = null;
		int duzina = sifra.length();
		while (!found && sifra.length()>0){
			sifra = sifraArtikla.substring(0, duzina-1);
			// Each dropped character goes in front of kolicina, so the quantity keeps the digits
			// in their original order.
			kolicina = sifraArtikla.substring(duzina-1, duzina) + kolicina;
			artikal = getArtikalByKasaKod(sifra);
			if (artikal!=null)
			{
				found = true;
				// The quantity is stored on the returned bean as the text that was cut off,
				// without parsing.
				artikal.setBar_kod_kolicina(kolicina);
			}
			duzina--;
		}
		return artikal;
	}
	
	/**
	 * Inserts the racun as given, with its date cut to the day. The id and brojracuna must already
	 * be set, as getNextNewRacun does; a repeated idracun fails the primary key and is only
	 * printed.
	 */
	public static void addRacun(RacunBean bean){
		StringBuffer  strBuffer = new StringBuffer(); 
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(bean.getDatum());

		try {
			conn.setAutoCommit(true);
			Statement stmt = null;
			stmt = conn.createStatement();
			// The day text is "YYYY-MM-DD 0:0:0.0" with an unpadded zero time, and month index 0
			// prints as 01. updateRacun and addNaplata write the same form, and getLastRacun(Date)
			// compares it with '=', so the spelling must stay identical in all these places.
			strBuffer.append(String.format("%1$04d-%2$02d-%3$02d 0:0:0.0",
					calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1), calendar.get(Calendar.DAY_OF_MONTH)));	
			// placen, prenet and brojracuna go in as their toString text; a null value writes the
			// word null, which the NOT NULL columns reject.
			String sql = String.format("INSERT INTO racun"
					+ "(  idracun, placen, prenet, datum, brojracuna ) "
					+ " values (%1$s, %2$s, %3$s, '%4$s', %5$s)"
					, bean.getIdracun(), 
					bean.getPlacen(),
					bean.getPrenet(),
					strBuffer.toString(), 
					bean.getBrojracuna()	
					);
			
			stmt.executeUpdate(sql);
			stmt.close();
			System.out.print(" nov racun " + bean.getIdracun());
			} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Both joins are inner, so a racun counts only when it has at least one line with storno = 0
	 * and at least one naplata row. With the same day text as both bounds, between matches exactly
	 * that day. The result is null only when the query fails before its row is read.
	 */
	public static DnevniIzvestaj getDnevniIzvestaj(String odstr, String dostr){
		DnevniIzvestaj bean = null;
		
		try {
			ResultSet rs = null;
			PreparedStatement stmt = null;
			// datum is compared as text, so odstr and dostr must be in a form that sorts correctly
			// against the stored "YYYY-MM-DD 0:0:0.0". Lines with storno = 1 are left out of the
			// value. Lines and payments are each summed per bill before the join, so every line and
			// every payment counts once. The aggregate always returns one row, and COALESCE turns
			// empty sums into 0.
			stmt = conn.prepareStatement("select "
					+ "COALESCE(sum(ra.vrednost), 0) vrednost_racuna, "
					+ "COALESCE(SUM(n.cek), 0) AS nplcek, "
					+ "COALESCE(SUM(n.gotovina), 0) AS nplgot, "
					+ "COALESCE(SUM(n.kartica), 0) AS nplkar "
					+ "from racun r "
					+ "join (select idracun, sum(kolicina * cena) vrednost from racun_artikli "
					+ "where storno = 0 group by idracun) ra on r.idracun = ra.idracun "
					+ "join (select idracun, sum(cek) cek, sum(gotovina) gotovina, sum(kartica) kartica "
					+ "from naplata group by idracun) n on n.idracun = r.idracun "
					+ "where r.datum between ? and ?");
			stmt.setString(1, odstr);
			stmt.setString(2, dostr);
			rs = stmt.executeQuery();
					
			if(rs != null)	{
				try {
					while(rs.next()){	
							
						bean = new DnevniIzvestaj(
								rs.getBigDecimal("vrednost_racuna"),
								rs.getBigDecimal("nplgot"),
								rs.getBigDecimal("nplcek"),
								rs.getBigDecimal("nplkar")							
								);						
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * Writes placen and prenet from the bean but sets datum to today, whatever date the bean
	 * holds; a racun paid on a later day therefore moves to that day in getLastRacun(Date) and
	 * getDnevniIzvestaj. brojracuna is left as stored.
	 */
	public static void updateRacun(RacunBean bean){
		try {
			conn.setAutoCommit(true);
			Statement stmt = null;
			stmt = conn.createStatement();
			
			StringBuffer  strBuffer = new StringBuffer(); 
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(new Date());
			strBuffer.append(String.format("%1$04d-%2$02d-%3$02d 0:0:0.0",
					calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1), calendar.get(Calendar.DAY_OF_MONTH)));
			String sql = String.format("UPDATE racun "
					+ " set placen = %1$s, prenet= %2$s, datum= '%3$s' "
					+ " where idracun = %4$s"
					, bean.getPlacen(), 
					 bean.getPrenet(),
					strBuffer.toString(), 
					bean.getIdracun()
					);

			stmt.executeUpdate(sql);
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Returns the row with this id, or null. A null id throws NullPointerException from toString,
	 * which the SQLException catch below does not stop.
	 */
	public static RacunBean getRacun(Integer idracun){
		RacunBean bean = null;		
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();		
		    rs1 = stmt.executeQuery(" select t.idracun as idracun, "
		    		+ "t.placen as placen, t.prenet as prenet, t.datum as datum,  "
		    		+ "t.brojracuna as brojracuna    "
		    		+ "FROM racun t "
	    			+ " where t.idracun = " + idracun.toString());
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						bean = new RacunBean(rs1.getInt("idracun"),
									rs1.getInt("placen"), 
									rs1.getInt("prenet"), 
									rs1.getDate("datum"), 
									rs1.getInt("brojracuna")			
									);						
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Builds the next racun without storing it: its id is the largest stored idracun plus one and
	 * its brojracuna the largest of today's rows plus one. With ids up to 57 and today's last
	 * brojracuna 3, it returns id 58 and number 4. Nothing is reserved, so two calls before
	 * addRacun return the same id.
	 */
	public static RacunBean getNextNewRacun(){

		RacunBean novRacun = getLastRacun();
		if(novRacun == null){
			novRacun = new RacunBean();
		}
		// On an empty table max() still returns one row of NULL, which getInt reads as 0, so the
		// first id is 1; the null branch above is taken only when the query fails.
		novRacun.setIdracun(novRacun.getIdracun() + 1);

		RacunBean zadnjiDanasnjiRacun = getLastRacun(new Date()); 
		if(zadnjiDanasnjiRacun == null){
			zadnjiDanasnjiRacun = new RacunBean();
		}
		novRacun.setDatum(new Date());
		// A day with no racun yields brojracuna 0 the same way, so numbering starts at 1 each day.
		novRacun.setBrojracuna(zadnjiDanasnjiRacun.getBrojracuna() + 1);
		novRacun.setPlacen(0);
		novRacun.setPrenet(0);
		
		return novRacun;
	}
	
	/**
	 * Mixing max() with plain columns relies on SQLite filling those columns from the row that
	 * holds the maximum, so placen, prenet, datum and brojracuna belong to the racun with the
	 * highest id.
	 */
	public static RacunBean getLastRacun(){
		RacunBean bean = null;		
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();		
		    rs1 = stmt.executeQuery(" select max(t.idracun) as idracun, "
		    		+ "t.placen as placen, t.prenet as prenet, t.datum as datum,  "
		    		+ "t.brojracuna as brojracuna    "
		    		+ "FROM racun t");
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						bean = new RacunBean(rs1.getInt("idracun"),
									rs1.getInt("placen"), 
									rs1.getInt("prenet"), 
									rs1.getDate("datum"), 
									rs1.getInt("brojracuna")			
									);						
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Same lookup, limited to rows whose datum text equals this day's day-only text. Because
	 * updateRacun moves datum to the payment day, a racun created on one day and paid on another
	 * is found under the later day.
	 */
	public static RacunBean getLastRacun(Date zaDatum){
		RacunBean bean = null;	
		StringBuffer  strBuffer = new StringBuffer(); 
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(zaDatum);
		
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();	
			strBuffer.append(String.format("%1$04d-%2$02d-%3$02d 0:0:0.0",
					calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1), calendar.get(Calendar.DAY_OF_MONTH)));	
			String sql = String.format(" select max(t.idracun) as idracun, "
		    		+ "t.placen as placen, t.prenet as prenet, t.datum as datum,  "
		    		+ "t.brojracuna as brojracuna    "
		    		+ "FROM racun t "
		    		+ "where t.datum  ='%1$s'",
		    		strBuffer.toString()
		    		);
		    rs1 = stmt.executeQuery(sql);
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						bean = new RacunBean(rs1.getInt("idracun"),
									rs1.getInt("placen"), 
									rs1.getInt("prenet"), 
									rs1.getDate("datum"), 
									rs1.getInt("brojracuna")			
									);						
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * Returns the last unpaid racun the query yields, with no ORDER BY, so the scan order decides
	 * which one. With none, or on a failure, it returns a new unsaved one from getNextNewRacun.
	 * Either way datum is set to now on the returned bean only, not in the table.
	 */
	public static RacunBean getLastNeplacenRacun(){
		RacunBean bean = null;		
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();		
		    rs1 = stmt.executeQuery(" select t.idracun as idracun, "
		    		+ "t.placen as placen, t.prenet as prenet, t.datum as datum,  "
		    		+ "t.brojracuna as brojracuna    "
		    		+ "FROM racun t where t.placen = 0");
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						bean = new RacunBean(rs1.getInt("idracun"),
									rs1.getInt("placen"), 
									rs1.getInt("prenet"), 
									rs1.getDate("datum"), 
									rs1.getInt("brojracuna")			
									);						
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(bean == null || bean.getIdracun() == null || bean.getIdracun() == 0){
			bean = getNextNewRacun();
		}
		bean.setDatum(new Date());
		return bean;
	}

	/**
	 * Marks one line as cancelled without deleting it. The line then drops out of
	 * getDnevniIzvestaj, getVrednostProdaje, getListZaKasuArtikliRacun,
	 * getListArtikliRacunBezStorno and getLastNeStorniranArtikalRacun but still shows in
	 * getListArtikliRacun. Failures propagate.
	 */
	public static void stornoRacun_Artikal(Integer idracun_artikal) throws Exception{
		conn.setAutoCommit(true);
		Statement stmt = null;
		stmt = conn.createStatement();

		String sql = String.format("UPDATE racun_artikli "
				+ " set storno = 1 "
				+ " where idracun_artikli= " + idracun_artikal
				);

		stmt.executeUpdate(sql);
		stmt.close();		
	}
	
	/**
	 * Lists racun rows with placen = 1 and prenet = 0 in the order SQLite returns them; on a
	 * failure the list holds what was read.
	 */
	public static List<RacunBean> getNepreneteRacune(){
		List<RacunBean> listaNePrenetih = new ArrayList<RacunBean>();
		RacunBean bean = null;		
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();		
		    rs1 = stmt.executeQuery(" select t.idracun as idracun, "
		    		+ "t.placen as placen, t.prenet as prenet, t.datum as datum,  "
		    		+ "t.brojracuna as brojracuna    "
		    		+ "FROM racun t "
		    		+ "where t.placen = 1 and t.prenet = 0");
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						bean = new RacunBean(rs1.getInt("idracun"),
									rs1.getInt("placen"), 
									rs1.getInt("prenet"), 
									rs1.getDate("datum"), 
									rs1.getInt("brojracuna")			
									);
						listaNePrenetih.add(bean);
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listaNePrenetih;
	}
	
	/**
	 * Replaces the quantity of one line; the BigDecimal goes into the SQL as its toString text, so
	 * 2.500 is written as 2.500. An id with no row changes nothing.
	 */
	public static void izmeniKolicinuRacun_Artikal(Integer idracun_artikli, BigDecimal kolicina) throws Exception{
		conn.setAutoCommit(true);
		Statement stmt = null;
		stmt = conn.createStatement();
		
		String sql = String.format("UPDATE racun_artikli "
				+ " set kolicina = %1$s "
				+ " where idracun_artikli = %2$s "
				, kolicina, idracun_artikli	
				);

		stmt.executeUpdate(sql);
		stmt.close();		
	}
	
	/**
	 * Appends one line: its id is the largest line id in the whole table plus one, and
	 * rednibrojstavke the largest number within this racun plus one. If racun 12 has lines
	 * numbered 1 to 3 and the table's largest line id is 40, the new line gets id 41 and number 4.
	 * The price is the article's current cena_sa_pdv_om.
	 */
	public static void addRacun_Artikal(RacunBean bean, ArtikalKasaBean artikal, BigDecimal kolicina, Integer storno) throws Exception{
		ArtikalRacunBean novProdatArtikal = getNextIdArtikal(bean.getIdracun());
		Integer rednibrojstavke = getNextRednibrojStavkeArtikal(bean.getIdracun());
		conn.setAutoCommit(true);
		PreparedStatement stmt = null;
		
		String sql = String.format("INSERT INTO racun_artikli"
					+ "(  idracun_artikli, idracun, idartikal, rednibrojstavke, kasakod, cena, kolicina, storno ) "
					+ " values (%1$s, %2$s, %3$s, %4$s, ?, %5$s, %6$s, %7$s)"
					, novProdatArtikal.getIdracun_artikli(),
					bean.getIdracun(),
					artikal.getIdartikal(), 
					rednibrojstavke,
					artikal.getCena_sa_pdv_om(), 
					kolicina,
					storno
					);
			
		stmt = conn.prepareStatement(sql);
		// the line's kasakod column holds the article's register code
		stmt.setString(1, artikal.getKasakod());
		try {
			stmt.executeUpdate();
		} finally {
			// The statement is closed even when the insert fails, and the failure still reaches
			// the caller.
			stmt.close();
		}
	}

	/**
	 * Cancelled lines count too, so numbers are not reused after a storno. With no lines the
	 * aggregate still returns one row whose max is NULL, read as 0, giving 1; a failed query also
	 * gives 1.
	 */
	private static Integer getNextRednibrojStavkeArtikal(Integer idracun){
		ArtikalRacunBean bean = null;		
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();		
		    rs1 = stmt.executeQuery(" select t.idracun_artikli as idracun_artikli, "
		    		+ "t.idracun_artikli as idracun_artikli,  "
		    		+ "t.idracun as idracun, "
		    		+ "t.idartikal as idartikal,  "
		    		+ "max(t.rednibrojstavke) as rednibrojstavke,  "
		    		+ "t.kasakod as kasakod, "
		    		+ "t.cena as cena,  "
		    		+ "t.kolicina as kolicina, "
		    		+ "t.storno as storno,  "
		    		+ "a.naziv as naziv, "
		    		+ "a.sifra as artikal_sifra   "
		    		+ "FROM racun_artikli t, artikal a "
		    		+ "where t.idartikal = a.idartikal  "
		    		+ "and t.idracun = " + idracun.toString());
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						bean = new ArtikalRacunBean(rs1.getInt("idracun_artikli"),
									rs1.getInt("idracun"), 
									rs1.getInt("idartikal"), 
									rs1.getInt("rednibrojstavke"), 
									rs1.getString("kasakod"), 
									rs1.getBigDecimal("cena"),
									rs1.getBigDecimal("kolicina"),
									rs1.getInt("storno"),
									rs1.getString("naziv"),
									rs1.getString("artikal_sifra")
									);						
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(bean != null){
			return (bean.getRednibrojstavke() +1);
		}
		else{
			return 1;
		}
	}
	
	/**
	 * Finds the newest line of the racun with quantity above zero and storno = 0, taking the other
	 * columns from that row. When none qualifies, the aggregate still yields a row of NULLs, so
	 * the result is a bean built from zeros and nulls rather than null; null comes back only when
	 * the query fails.
	 */
	public static ArtikalRacunBean getLastNeStorniranArtikalRacun(Integer idracun){
		ArtikalRacunBean bean = null;		
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();		
		    rs1 = stmt.executeQuery(" select max(t.idracun_artikli) as idracun_artikli, "
		    		+ "t.idracun_artikli as idracun_artikli,  "
		    		+ "t.idracun as idracun, "
		    		+ "t.idartikal as idartikal,  "
		    		+ "t.rednibrojstavke as rednibrojstavke,  "
		    		+ "t.kasakod as kasakod, "
		    		+ "t.cena as cena,  "
		    		+ "t.kolicina as kolicina, "
		    		+ "t.storno as storno,  "
		    		+ "a.naziv as naziv, "
		    		+ "a.sifra as artikal_sifra   "
		    		+ "FROM racun_artikli t, artikal a "
		    		+ "where t.idartikal = a.idartikal "
		    		+ "  and kolicina > 0 "
		    		+ "and storno = 0" 
		    		+ "   and idracun = " + idracun.toString());
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						bean = new ArtikalRacunBean(rs1.getInt("idracun_artikli"),
									rs1.getInt("idracun"), 
									rs1.getInt("idartikal"), 
									rs1.getInt("rednibrojstavke"), 
									rs1.getString("kasakod"), 
									rs1.getBigDecimal("cena"),
									rs1.getBigDecimal("kolicina"),
									rs1.getInt("storno"),
									rs1.getString("naziv"),
									rs1.getString("artikal_sifra")
									);						
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * Only the line id is advanced, and the maximum it starts from covers every racun, not just
	 * this one; addRacun_Artikal reads just idracun_artikli from the result.
	 */
	public static ArtikalRacunBean getNextIdArtikal(Integer idracun){
		ArtikalRacunBean novArtikalRacun = getLastArtikalRacun(idracun);
		novArtikalRacun.setIdracun(idracun);
		novArtikalRacun.setIdracun_artikli(novArtikalRacun.getIdracun_artikli()+1);
		return novArtikalRacun;
	}

	/**
	 * Returns the line with the highest id in the table, with the other columns taken from that
	 * row; an empty table gives a bean built from id 0, so the next id is 1.
	 */
	public static ArtikalRacunBean getLastArtikalRacun(Integer idracun){
		ArtikalRacunBean bean = null;		
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();		
		    rs1 = stmt.executeQuery(" select max(t.idracun_artikli) as idracun_artikli, "
		    		+ "t.idracun_artikli as idracun_artikli,  "
		    		+ "t.idracun as idracun, "
		    		+ "t.idartikal as idartikal,  "
		    		+ "t.rednibrojstavke as rednibrojstavke,  "
		    		+ "t.kasakod as kasakod, "
		    		+ "t.cena as cena,  "
		    		+ "t.kolicina as kolicina, "
		    		+ "t.storno as storno,  "
		    		+ "a.naziv as naziv, "
		    		+ "a.sifra as artikal_sifra   "
		    		+ "FROM racun_artikli t, artikal a "
		    		+ "where t.idartikal = a.idartikal ");
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						bean = new ArtikalRacunBean(rs1.getInt("idracun_artikli"),
									rs1.getInt("idracun"), 
									rs1.getInt("idartikal"), 
									rs1.getInt("rednibrojstavke"), 
									rs1.getString("kasakod"), 
									rs1.getBigDecimal("cena"),
									rs1.getBigDecimal("kolicina"),
									rs1.getInt("storno"),
									rs1.getString("naziv"),
									rs1.getString("artikal_sifra")
									);							
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
		
	}
	
	/**
	 * Sums price times quantity over the racun's lines with storno = 0: 2.50 times 3 plus 1.20
	 * times 2 gives 9.90. The values arrive as formatted text and are parsed again with new
	 * BigDecimal(String), which accepts only plain or exponent notation.
	 */
	public static BigDecimal getVrednostProdaje(RacunBean racunBean){
		List<ArtikalZaSlanjeRacunBean> listaArtikala = getListArtikliRacunBezStorno(racunBean);
		BigDecimal vk = BigDecimal.ZERO;
		for (ArtikalZaSlanjeRacunBean item : listaArtikala) {
			vk = vk.add(new BigDecimal(item.getCena()).multiply(new BigDecimal(item.getKolicina())));
		}
		return vk;
	}
	
	/**
	 * Lists every line of the racun, cancelled ones included, newest first. The line's kasakod is
	 * the code copied when the line was added, while artikal_kasakod is the article's current
	 * code.
	 */
	public static List<ArtikalRacunBean> getListArtikliRacun(RacunBean racunBean){
		List<ArtikalRacunBean> lista = new ArrayList<ArtikalRacunBean>();
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();		
		    rs1 = stmt.executeQuery(" select t.idracun_artikli as idracun_artikli, "
		    		+ "t.idracun_artikli as idracun_artikli,  "
		    		+ "t.idracun as idracun, "
		    		+ "t.idartikal as idartikal, "
		    		+ "t.rednibrojstavke as rednibrojstavke,  "
		    		+ "t.kasakod as kasakod, "
		    		+ "t.cena as cena,  "
		    		+ "t.kolicina as kolicina, "
		    		+ "t.storno as storno,  "
		    		+ "a.naziv as naziv, "
		    		+ "a.sifra as artikal_sifra, "
		    		+ "a.kasakod as artikal_kasakod   "
		    		+ "FROM racun_artikli t, artikal a "
		    		+ "where t.idartikal = a.idartikal  "
		    		+ "   and t.idracun = " + racunBean.getIdracun().toString() + " order by t.idracun_artikli desc");
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						ArtikalRacunBean bean = new ArtikalRacunBean(rs1.getInt("idracun_artikli"),
									rs1.getInt("idracun"), 
									rs1.getInt("idartikal"), 
									rs1.getInt("rednibrojstavke"), 
									rs1.getString("kasakod"), 
									rs1.getBigDecimal("cena"),
									rs1.getBigDecimal("kolicina"),
									rs1.getInt("storno"),
									rs1.getString("naziv"),
									rs1.getString("artikal_sifra")
									);
						bean.setArtikal_sifra(rs1.getString("artikal_sifra"));	
						bean.setArtikal_kasakod(rs1.getString("artikal_kasakod"));	
						lista.add(bean);
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return lista;
	}
	
	/**
	 * Merges the racun's uncancelled lines: lines with the same article, kasakod and price become
	 * one row with their quantities summed, so lines of 1 and 2 at 5.00 give one row of 3 at 5.00,
	 * while a different price keeps them apart. kasakod comes from the article, and the other bean
	 * fields are filled with 0 or empty text.
	 */
	public static List<ArtikalRacunBean> getListZaKasuArtikliRacun(RacunBean racunBean){
		List<ArtikalRacunBean> lista = new ArrayList<ArtikalRacunBean>();
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();		
		    rs1 = stmt.executeQuery(" select t.idartikal as idartikal, "
		    		+ "a.kasakod as kasakod, "
		    		+ "t.cena as cena,  "
		    		+ "sum(t.kolicina) as kolicina "
		    		+ "  "
		    		+ "FROM racun_artikli t join artikal a on t.idartikal = a.idartikal  "
		    		+ "where t.storno = 0  "
		    		+ " and t.idracun = " + racunBean.getIdracun().toString()
		    		+ " group by t.idartikal, a.kasakod, "
		    		+ " t.cena " 
		    		+ " order by t.idracun_artikli asc");
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						ArtikalRacunBean bean = new ArtikalRacunBean(
									0, 
									0, 
									0, 
									0, 
									rs1.getString("kasakod"), 
									rs1.getBigDecimal("cena"),
									rs1.getBigDecimal("kolicina"),
									0,
									"",
									""
									);						
						lista.add(bean);
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return lista;
	}

	/**
	 * Lists the racun's uncancelled lines oldest first, with cena and kolicina as text from
	 * FormatDisplayDecimal; both article prices and stanje are set to "0" on each bean.
	 */
	public static List<ArtikalZaSlanjeRacunBean> getListArtikliRacunBezStorno(RacunBean racunBean){
		List<ArtikalZaSlanjeRacunBean> lista = new ArrayList<ArtikalZaSlanjeRacunBean>();
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();		
		    rs1 = stmt.executeQuery(" select t.idracun_artikli as idracun_artikli, "
		    		+ "t.idracun_artikli as idracun_artikli,  "
		    		+ "t.idracun as idracun, "
		    		+ "t.idartikal as idartikal, "
		    		+ "t.rednibrojstavke as rednibrojstavke,  "
		    		+ "t.kasakod as kasakod, "
		    		+ "t.cena as cena,  "
		    		+ "t.kolicina as kolicina, "
		    		+ "t.storno as storno,  "
		    		+ "a.naziv as naziv, "
		    		+ "a.sifra as artikal_sifra   "
		    		+ "FROM racun_artikli t, artikal a "
		    		+ "where t.idartikal = a.idartikal  "
		    		+ "   and t.idracun = " + racunBean.getIdracun().toString()
		    		+ "   and t.storno = 0"
		    		+ " order by t.idracun_artikli asc");
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						ArtikalZaSlanjeRacunBean bean = new ArtikalZaSlanjeRacunBean(
								rs1.getInt("idracun_artikli"),
									rs1.getInt("idracun"), 
									rs1.getInt("idartikal"), 
									rs1.getInt("rednibrojstavke"), 
									rs1.getString("kasakod"), 
									FormatDisplayDecimal.getFormated(rs1.getBigDecimal("cena"), false),
									FormatDisplayDecimal.getFormated(rs1.getBigDecimal("kolicina"), false),
									rs1.getInt("storno"),
									rs1.getString("naziv"),
									rs1.getString("artikal_sifra")
									);
						bean.setCena_bez_pdv_a("0");
						bean.setCena_sa_pdv_om("0");
						bean.setStanje("0");
						lista.add(bean);
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return lista;
	}

	/**
	 * Inserts the payment, then marks its racun paid through updateRacun, which also moves the
	 * racun's datum to today. The two writes commit separately, so if the racun cannot be read the
	 * payment row stays stored and the exception reaches the caller.
	 */
	public static void addNaplata(NaplataBean bean) throws Exception{
		
		conn.setAutoCommit(true);
		Statement stmt = null;
		stmt = conn.createStatement();
		StringBuffer  strBuffer = new StringBuffer(); 
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(bean.getDatum());
		strBuffer.append(String.format("%1$04d-%2$02d-%3$02d 0:0:0.0",
				calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1), calendar.get(Calendar.DAY_OF_MONTH)));
		
		// Amounts go in as BigDecimal toString text; a null amount writes null, which the NOT NULL
		// columns reject.
		String sql = String.format("INSERT INTO naplata"
				+ "(  idnaplata, idracun, cek, kartica, gotovina, datum)"
				+ " values (%1$s, %2$s, %3$s, %4$s, %5$s, '%6$s')"
				, bean.getIdnaplata(),
				bean.getIdracun(),
				bean.getCek(), 
				bean.getKartica(),
				bean.getGotovina(), 
				strBuffer.toString()
				);
		
			stmt.executeUpdate(sql);
			stmt.close();
			RacunBean racun = getRacun(bean.getIdracun());
			racun.setPlacen(1);
			KasaDataBaseSQLite.updateRacun(racun);
	}
	
	/**
	 * Builds an unsaved payment for the racun: its id is the largest idnaplata plus one, 1 on an
	 * empty table because max() of no rows reads as 0, and datum is now. The amounts stay as read
	 * from the last payment, or as a new NaplataBean holds them when the query failed.
	 */
	public static NaplataBean getNextNewNaplata(RacunBean racun){
		NaplataBean novaNaplata = getLastNaplata();
		if(novaNaplata == null){
			novaNaplata = new NaplataBean();
		}
		novaNaplata.setIdracun(racun.getIdracun());		
		novaNaplata.setIdnaplata(novaNaplata.getIdnaplata()+1);
		novaNaplata.setDatum(new Date());
		return novaNaplata;
	}
	
	/**
	 * Relies on SQLite taking the plain columns from the row with the largest idnaplata.
	 */
	public static NaplataBean getLastNaplata(){
		NaplataBean bean = null;		
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();		
		    rs1 = stmt.executeQuery(" select max(t.idnaplata) as idnaplata, "
		    		+ "t.idracun as idracun, "
		    		+ "t.cek as cek, "
		    		+ "t.kartica as kartica,  "		    		
		    		+ "t.gotovina as gotovina,  "
		    		+ "t.datum as datum    "
		    		+ "FROM naplata t");
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						bean = new NaplataBean(rs1.getInt("idnaplata"),
								rs1.getInt("idracun"),
								rs1.getBigDecimal("cek"),
								rs1.getBigDecimal("kartica"),
								rs1.getBigDecimal("gotovina"),
								rs1.getDate("datum")
									);						
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * Returns the stored user when there is one and ignores all three arguments; only an empty
	 * table makes it build a bean from them, with pamti as 1 or 0. A null pamti throws when
	 * unboxed, before any lookup.
	 */
	public static KorisnikBean getKorisnik(String user, String pas, Boolean pamti){
		Integer pam = 0;
		if (pamti)
			pam = 1;
		KorisnikBean k = KasaDataBaseSQLite.getKorisnik();
		if (k == null)
			k = new KorisnikBean(user, pas, pam);
		return k;
	}
	
	/**
	 * Returns the last row read, or null when the table is empty or the read fails; addKorisnik
	 * keeps at most one row.
	 */
	public static KorisnikBean getKorisnik(){
		KorisnikBean bean = null;		
		try {
			ResultSet rs1 = null;
			Statement stmt = null;
			stmt = conn.createStatement();		
		    rs1 = stmt.executeQuery(" select t.idkorisnik as idkorisnik, "
		    		+ "t.user as user, "
		    		+ "t.pas as pas, "
		    		+ "t.pamti as pamti,  "		    		
		    		+ "t.broj as broj    "
		    		+ "FROM korisnik t");
						
			if(rs1 != null)	{
				try {
					while(rs1.next()){
							
						bean = new KorisnikBean(rs1.getInt("idkorisnik"),
								rs1.getString("user"),
								rs1.getString("pas"),
								rs1.getInt("pamti"),
								rs1.getByte("broj")
									);		
					}
				}
				catch (SQLException ex) {
					log.severe("DB Reading of users failed!: " + ex.getMessage());
				} finally {
					try {
						rs1.close();
						stmt.close();
					} catch (SQLException e) {
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * Replaces the stored user: every row is deleted, then one is inserted, in two separately
	 * committed statements, so a failed insert leaves the table empty. user and the value from
	 * getPas_kript are bound as parameters, while the id, pamti and broj go into the text.
	 */
	public static void addKorisnik(KorisnikBean bean) throws Exception{
		delKorisnik();
		conn.setAutoCommit(true);
		PreparedStatement stmt = null;

		String sql = String.format("INSERT INTO korisnik"
				+ "(  idkorisnik, user, pas, pamti, broj)"
				+ " values (%1$s, ?, ?, %2$s, %3$s)"
				, bean.getIdkorisnik(),
				bean.getPamti(),
				bean.getBroj() 
				);
		
		stmt = conn.prepareStatement(sql);
		stmt.setString(1, bean.getUser());
		stmt.setString(2, bean.getPas_kript());
		stmt.executeUpdate();
		stmt.close();
	}
	
	/**
	 * Deletes every row; addKorisnik calls it before its insert.
	 */
	public static void delKorisnik() throws Exception{		
		conn.setAutoCommit(true);
		Statement stmt = null;
		stmt = conn.createStatement();

		String sql = String.format("delete from korisnik "
				);
		
		stmt.executeUpdate(sql);
		stmt.close();
	}
	 
	
	/**
	 * Applies new gross prices: each article's net price is derived from its stored porez, the row
	 * is rewritten, and when sending is enabled the updated articles are marshalled and sent as in
	 * StoreArtikle. Returns true only when sending is enabled and the list was not empty; a
	 * disabled send, an empty list or an SQLException gives false, even after rows were updated.
	 */
	public static boolean updateCeneArtikala(List<ArtikalNivelacijaBean> listaArtikala){
		List<ArtikalKasaBean> neprenetiArtikli = new ArrayList<ArtikalKasaBean>();
		try {
			for (ArtikalNivelacijaBean artikalNivelacijaBean : listaArtikala) {
				// An id with no stored article makes getArtikal return null and the next line
				// throw NullPointerException, which is not caught here and leaves the method once
				// the finally block has printed.
				ArtikalKasaBean artikal = getArtikal(artikalNivelacijaBean.getIdartikal());
				BigDecimal porez = artikal.getPorez();
				// The net price is the gross price divided by 1 + porez/100, both steps at 12
				// decimals, then rounded half up to 2. With porez 20 and a new price of 120: 1.2,
				// then 100.000000000000, then 100.00; with porez 10 and 99.99: 1.1, then 90.90.
				BigDecimal koeficijent = BigDecimal.ONE.add(porez.divide(new BigDecimal(100), 12, RoundingMode.HALF_UP));
				BigDecimal cenaBezPDV = artikalNivelacijaBean.getNova_cena().divide(koeficijent, 12, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP);
				artikal.setCena_bez_pdv_a(cenaBezPDV);
				artikal.setCena_sa_pdv_om(artikalNivelacijaBean.getNova_cena());
				// The net price above uses the article's stored porez, while updateArtikal writes
				// the tariff's current rate into the row.
				updateArtikal(artikal);
				neprenetiArtikli.add(artikal);
			}
			
			// Same setting and default as in StoreArtikle; with any value but "1" the prices are
			// still saved, but the method returns false.
			String saljiNaKasu = KasaAPP.cfg.getProperty("kasa.StampajRacun");
			if (saljiNaKasu == null || saljiNaKasu.compareTo("") == 0)
				saljiNaKasu = "1";
				
			if (saljiNaKasu.compareTo("1")==0)	{
				KlijentHCP k = new KlijentHCP();								
				if (neprenetiArtikli.size()>0)
				{
					System.out.println("upisani artikli");
					String poreskeStope = k.getPoreske_Stope();
					try {
					        JAXBContext context = JAXBContext.newInstance(Vats.class);
					        Unmarshaller unMarshaller = context.createUnmarshaller();
							StringReader reader = new StringReader(poreskeStope);
							Vats vatBean = (Vats) unMarshaller.unmarshal(reader);
							
							JAXBContext jaxbContext = JAXBContext.newInstance(ListaArtikala.class);
							Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
		
							// output pretty printed
							jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
							
							ListaArtikala xListaArtikala = new ListaArtikala();
							Artikal artikal;
							for (ArtikalKasaBean item : neprenetiArtikli) {
								artikal = new Artikal(item, vatBean);
								xListaArtikala.getListaArtikala().add(artikal);						
							}
							
							ByteArrayOutputStream os = new ByteArrayOutputStream();
							jaxbMarshaller.marshal(xListaArtikala, os);
							
							String rezultat = os.toString(StandardCharsets.UTF_8);
							
							// Unlike StoreArtikle, the reply to the send is printed.
							String slanje = k.sendToHCPArtikle(rezultat);		
							
							System.out.println(slanje);
							
							jaxbMarshaller.marshal(xListaArtikala, new File("c:/tmp/base.xml"));
					} catch (JAXBException e){
						e.printStackTrace();
					}
					// Returned even when marshalling or the send threw a JAXBException, since that
					// catch only prints.
					return true;
				} else {
					return false;
				}
			}			
		} catch (SQLException e1) {
			e1.printStackTrace();
			return false;
		} finally {
			// Runs on every exit, including the early returns and an uncaught exception.
			System.out.println("Kraj obrade artikala");
		}
		return false;
	}
	
}
