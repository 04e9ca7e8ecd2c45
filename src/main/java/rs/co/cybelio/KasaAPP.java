/*
 * Starts the client: it reads settings, opens the local SQLite store, creates the KlijentSession,
 * shows the login window and attaches a listener to the shared GetCeneRunner so downloaded lists
 * are stored locally. Settings, session and login state are kept in static fields that other
 * classes read through the static getters. A shutdown hook closes the database and logs the
 * session out when the JVM exits.
 */
package rs.co.cybelio;

import db.KorisnikBean;

import java.io.FileInputStream;
import java.util.Properties;

public class KasaAPP {

	public static GetCeneRunner  getCeneRunner = new GetCeneRunner();
	public static Properties cfg;

	private static String csrf;
	private static String csrf_header;

	private final static String USER_AGENT = "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:42.0) Gecko/20100101 Firefox/42.0";

	private static String kasa_tip;
	private static String kasa_ip_adresa;
	private static String to_folder;
	private static String od_folder;
	private static String saljiNaKasu;
	private static DBListener dbListener;
	public static KlijentSession klijentSesija;
	public static Boolean klijentSeLogovao;
	
	
	public static void main(String[] args)  {

		klijentSeLogovao = false;
		cfg = new Properties();
		try {

		// The file is read from the working directory. If it is missing or unreadable the error is
		// ignored, so cfg may stay empty and lookups of absent keys return null.
		FileInputStream inCfg = new FileInputStream(".kasa.properties");
		cfg.load(inCfg);
		inCfg.close();
        
    } catch (java.io.FileNotFoundException e) {
        // continue
    } catch (java.io.IOException e) {
        // continue
    }
		
		// Connect runs before getKorisnik below, which reads the stored user passed to the login
		// window.
		final KasaDataBaseSQLite kasaBaza = KasaDataBaseSQLite.Connect(cfg);
							
		KasaParametri(cfg);
		

		klijentSesija = KlijentSession.getInstance(cfg);
		
		Login window = new Login(KlijentSession.getPovezan());
		KorisnikBean korisnik = KasaDataBaseSQLite.getKorisnik();
		window.setKorisnik(korisnik);
		window.loginFrame.setVisible(true);
		
		
		// Each callback writes its array to the database only while it is connected, and otherwise
		// drops it. Tariff types and tariffs arrive as null when the server gave no usable reply.
		dbListener = new DBListener() {
			public void stigliArtikliEvent(DBEvent e, ArtikalKasaBean[] artikli) {
		     // Here, save the stuff we received into the DB
		  		
		  		if (kasaBaza.IsConnected()) {

			     kasaBaza.StoreArtikle(artikli);
		  		}
		     
		    }
			
			public void stigleVrste_TarifaEvent(DBEvent e, Vrsta_TarifeBean[] vrstaTarifeBean) {
			     // Here, save the stuff we received into the DB
			  		
			  		if (kasaBaza.IsConnected()) {

				     kasaBaza.StoreVrsta_Tarife(vrstaTarifeBean);
			  		}
			     
			    }
			
			public void stigleTarifeEvent(DBEvent e, TarifeBean[] tarifeBean) {
			     // Here, save the stuff we received into the DB
			  		
			  		if (kasaBaza.IsConnected()) {

				     kasaBaza.StoreTarife(tarifeBean);			     
			  		}
			    }
		};

		// After this registration, every list the runner fetches is passed to kasaBaza.
		getCeneRunner.addDBListener(dbListener);
		
		
		// The named thread runs at JVM exit and closes the database before logging out.
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			public void run() {
				System.out.println("In shutdown hook");
				KasaDataBaseSQLite.Close();
				KlijentSession.logout();
			}
		}, "Shutdown-thread"));

	
	}

	private static boolean KasaParametri(Properties params) {

		// Keys absent from the properties leave these fields null, and the getters below return
		// that null unchanged.
		kasa_tip = params.getProperty("kasa.tip");
		kasa_ip_adresa = params.getProperty("kasa.ip_adresa");
		to_folder = params.getProperty("kasa.to_folder");
		od_folder = params.getProperty("kasa.od_folder");
		saljiNaKasu = params.getProperty("kasa.BCP.kod");
		return false;
	}
	
	public static KlijentSession getKlijentSesija() {
		return klijentSesija;
	}

	public static void setKlijentSesija(KlijentSession klijentSesija) {
		KasaAPP.klijentSesija = klijentSesija;
	}

	public static Boolean getKlijentSeLogovao() {
		return klijentSeLogovao;
	}

	public static void setKlijentSeLogovao(Boolean klijentSeLogovao) {
		KasaAPP.klijentSeLogovao = klijentSeLogovao;
	}

	public static String getKasa_tip() {
		return kasa_tip;
	}

	public static String getKasa_ip_adresa() {
		return kasa_ip_adresa;
	}

	public static String getTo_folder() {
		return to_folder;
	}

	public static String getOd_folder() {
		return od_folder;
	}

	public static String getSaljiNaKasu() {
		return saljiNaKasu;
	}

	
}
