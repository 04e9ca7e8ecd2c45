/*
 * Keeps a single static HTTP session to the server named by the kasa.mfp.URL property and uses it
 * to read a CSRF token from a page, log in through a form post, and upload locally stored receipts
 * and price changes. getInstance has to run first: it stores the configuration, builds the client,
 * fetches the token and starts a ping timer. That timer's listener either uploads unsent receipts
 * or, when the session is down, rebuilds the client and logs in again. Every method shares the
 * client, token, credentials and the connected and logged-in flags through static fields, and the
 * POST helpers send nothing while the connected flag is false. After each ping tick the connection
 * state is pushed to registered KonekcijaListener objects.
 */
package rs.co.cybelio;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import db.ArtikalRacunBean;
import db.ArtikalZaSlanjeRacunBean;
import db.KorisnikBean;
import db.RacunBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.event.EventListenerList;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthPolicy;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;

public class KlijentSession {
	/**
	 * Port passed with the configured host when init sets the client's host configuration.
	 */
	static final int LOGON_PORT = 80;
	private static HttpClient client;
	/**
	 * Connected flag: loadPage sets it true after any completed GET, and any exception in a
	 * request helper sets it false. While it is false, both postJsonQuery variants return ""
	 * without sending.
	 */
	private static Boolean povezan;
	/**
	 * Logged-in flag: loginPage sets it, and so does the ping listener with the result of login.
	 */
	private static Boolean prijavljen;
	private static Properties cfg;

	// TODO Update User-Agent
	private final static String USER_AGENT = "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:42.0) Gecko/20100101 Firefox/42.0";

	private static EventListenerList listenerKonekcija = new EventListenerList();
	/**
	 * Filled by loadPage from the page's _csrf meta tag, sent as the X-CSRF-Token header on every
	 * POST and as the _csrf field of the login form.
	 */
	private static String csrf;
	private static String userName;
	private static String password;
	/**
	 * Created during class initialisation after the fields above, so its constructor sets both
	 * flags to false before getPovezan can be called; unboxing a null flag there would throw.
	 */
	private static KlijentSession INSTANCE = new KlijentSession();
	private static MojPingTajmer pingTajmer;
	private static PingListener pingListener;

	private KlijentSession() {
		setPovezan(false);
		setPrijavljen(false);
	}

	/**
	 * Each call builds a fresh client, which has an empty cookie state, so the session cookie is
	 * lost; both callers therefore call getToken straight afterwards to obtain a token for the new
	 * session.
	 */
	private static void init() {
		// a reconnect replaces the client, so the old one's pooled connections are closed
		if (client != null)
			((MultiThreadedHttpConnectionManager) client.getHttpConnectionManager()).shutdown();
		client = new HttpClient(new MultiThreadedHttpConnectionManager());
		client.getHttpConnectionManager().getParams()
				.setConnectionTimeout(30000);
		client.getParams().setParameter("locale", "sr_LATN_RS");
		client.getHostConfiguration().setHost(cfg.getProperty("kasa.mfp.URL"),
				LOGON_PORT, "http");
		// Browser-compatible cookie handling keeps the server's session cookie across the GET,
		// login and POST calls.
		client.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
	}

	/**
	 * Stores cfg before init reads it. Each call rebuilds the client, fetches a token and creates
	 * a new listener and timer, then returns the shared instance.
	 */
	public static KlijentSession getInstance(Properties cfg) {
		KlijentSession.cfg = cfg;
		init();
		getToken();
		pingListener = new PingListener() {
			@Override
			public void timeToPing(PingEvent event) {
				String pingURL = "/user/pingKasa";
				// Connected and logged in: the ping reply must be exactly "PING". Any other reply,
				// including "" from a failed request, clears the connected flag so the next tick
				// takes the re-login branch.
				if (getPovezan() && getPrijavljen()) {
				String pingRez = postJsonQuery(pingURL);
				if (pingRez.compareTo("PING") == 0) {

					List<RacunBean> neprenetiRacuni = KasaDataBaseSQLite
							.getNepreneteRacune();
					for (RacunBean racunBean : neprenetiRacuni) {
						BigDecimal vrednost = KasaDataBaseSQLite
								.getVrednostProdaje(racunBean);
						// Only receipts with a positive sale value are uploaded; the others stay
						// unsent and are checked again on every tick.
						if (vrednost.compareTo(BigDecimal.ZERO) > 0) {

							if (posaljiNeprenetRacun(racunBean, vrednost)) {
								racunBean.setPrenet(1);
								KasaDataBaseSQLite.updateRacun(racunBean);
							}
						}
					}
				}else {
					setPovezan(false);
				}
				} else {
					// Re-login runs only after a client has logged in during this run. It reads
					// the stored user, clears the old token, replaces the client, fetches a new
					// token and then logs in, in that order, because the login form needs the
					// token of the new session.
					if (KasaAPP.getKlijentSeLogovao()&&(!getPovezan() || !getPrijavljen())) {
						KorisnikBean korisnik = KasaDataBaseSQLite.getKorisnik();
						csrf = "";
						init();
						getToken();
						prijavljen = login(korisnik.getUser(), korisnik.getPas());
					}
				}
				// Fired after every tick, whichever branch ran, with the current connected flag.
				fireKonekcijaEvent(new KonekcijaEvent(this), KlijentSession
						.getPovezan());

			}
		};
		pingTajmer = new MojPingTajmer(60);
		pingTajmer.addPingListener(pingListener);
		return INSTANCE;
	}

	/**
	 * Uploads one receipt in three steps. The header POST must answer with a positive integer id.
	 * Each item is then posted to SaljiArtikleRacun/id. Finally ProknjiziRacun/id/total/count must
	 * answer exactly "OK". Only then is the receipt marked as sent and saved locally and true
	 * returned; any other outcome returns false and leaves it for a later ping.
	 */
	protected static boolean posaljiNeprenetRacun(RacunBean racunBean,
			BigDecimal vrednost) {
		Gson gson = new Gson();
		String jsonString = gson.toJson(racunBean);
		List<ArtikalZaSlanjeRacunBean> listaArtikala = KasaDataBaseSQLite
				.getListArtikliRacunBezStorno(racunBean);
		// The total sent for booking is recomputed from the non-storno items as the sum of price
		// times quantity, for example 100 × 3 plus 50 × 1 gives 350, and it replaces the value
		// passed in.
		BigDecimal vk = BigDecimal.ZERO;
		for (ArtikalZaSlanjeRacunBean item : listaArtikala) {
			vk = vk.add(new BigDecimal(item.getCena()).multiply(new BigDecimal(item.getKolicina())));
		}
		vrednost = vk;
		String saljiRacunURL = "/klijent/Fakture/FakturaMaloprodajaZaglavlje/SaljiRacun?broj_stavki="
				+ listaArtikala.size();
		try {
			// The receipt's getters become the form fields; the item count travels in the query
			// string so both can be compared on the server.
			String rezultat = postJsonQuery(saljiRacunURL, jsonString,
					ConvertObjectToMap(racunBean));
			if (StrictNumberFormat.isDouble(rezultat)) {
				// A reply that is not a plain integer makes parseInt throw NumberFormatException,
				// which is caught below, so the method returns false.
				Integer idfaktura_zaglavlje = Integer.parseInt(rezultat);
				if (idfaktura_zaglavlje > 0) {
					// saljem artikle racuna
					jsonString = gson.toJson(racunBean);
					String saljiArtikalRacunURL = "/klijent/Fakture/FakturaMaloprodajaZaglavlje/SaljiArtikleRacun/"
							+ idfaktura_zaglavlje.toString();
					// Replies to individual item posts are not checked; success depends only on
					// the booking reply.
					for (ArtikalZaSlanjeRacunBean item : listaArtikala) {
						rezultat = postJsonQuery(saljiArtikalRacunURL,
								jsonString, ConvertObjectToMap(item));
					}
					String kv = FormatDisplayDecimal.getFormated(vrednost, true);
					System.out.println("saljem racun" + racunBean.getBrojracuna()+"Vrednost je " + kv);
					String saljiProknjiziRacunURL = "/klijent/Fakture/FakturaMaloprodajaZaglavlje/ProknjiziRacun/"
							+ idfaktura_zaglavlje.toString()
							+ "/"
							+kv
							+ "/" + listaArtikala.size();
					rezultat = postJsonQuery(saljiProknjiziRacunURL);
					if (rezultat.compareTo("OK") == 0) {
						racunBean.setPrenet(1);
						KasaDataBaseSQLite.updateRacun(racunBean);
						System.out.println("proknjizen racun"
								+ racunBean.getBrojracuna());
						return true;
					}

				}
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Asks the server for the retail data of one article. A reply of 10 characters or fewer,
	 * including "" when disconnected, gives null, and so does malformed JSON after its stack trace
	 * is printed.
	 */
	public static ArtikalRacunBean populateArtikal(ArtikalKasaBean artikal) {
		String vratiArtikalURL = "/klijent/Kalkulacije/NivelacijaMP/vratiArtikalMaloprodaja?idartikal="
				+ artikal.getIdartikal();
		ArtikalRacunBean artikalBean = null;
		String odgovor;
		try {
			odgovor = postJsonQuery(vratiArtikalURL);
			if ((odgovor != null) && (odgovor.compareTo("") != 0)&&(odgovor.length() > 10)) {
				Gson gson = new Gson();
				artikalBean = gson.fromJson(odgovor, ArtikalRacunBean.class);
			}else{
				artikalBean=null;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return artikalBean;
	}

	/**
	 * Uses the same three-step pattern as receipts for a price change: a header, then one post per
	 * item, then a booking call that must answer "OK". On success the new prices are written to
	 * the local database. The header is a RacunBean built from the item count, zeros and the
	 * current date; it is never saved, so its prenet mark exists only in memory.
	 */
	protected static boolean posaljiNivelaciju(
			List<ArtikalNivelacijaBean> listaArtikala) {
		String saljiNivelacijuURL = "/klijent/Kalkulacije/NivelacijaMP/SaljiNivelaciju?broj_stavki="
				+ listaArtikala.size();
		try {
			//koliko je vredela nivelacija
			BigDecimal vrednost=BigDecimal.ZERO;
			Integer idPDV=0;
			Integer br=0;
			RacunBean racunBean=new RacunBean(listaArtikala.size(), idPDV, br, new Date(), listaArtikala.size());
			Gson gson = new Gson();
			String jsonString = gson.toJson(racunBean);
			String rezultat = postJsonQuery(saljiNivelacijuURL, jsonString,ConvertObjectToMap(racunBean));
			if (StrictNumberFormat.isDouble(rezultat)) {
				Integer idkalkulacija_zaglavlje = Integer.parseInt(rezultat);
				if (idkalkulacija_zaglavlje > 0) {
					// saljem artikle nivelacije
					jsonString = gson.toJson(racunBean);
					String saljiArtikalNivelacijeURL = "/klijent/Kalkulacije/NivelacijaMP/SaljiArtikalNivelacije/"
							+ idkalkulacija_zaglavlje.toString();
						System.out.println("saljem stavke nivelacije"
								+ racunBean.getBrojracuna());
					for (ArtikalNivelacijaBean item : listaArtikala) {
						// The formatted string copies are set before ConvertObjectToMap reads the
						// getters, so they are posted as form fields alongside the numeric values.
						item.setS_kolicina(FormatDisplayDecimal.getFormated(item.getKolicina(), false));
						item.setS_nova_cena(FormatDisplayDecimal.getFormated(item.getNova_cena(), false));
						item.setS_stara_cena(FormatDisplayDecimal.getFormated(item.getStara_cena(), false));
						rezultat = postJsonQuery(saljiArtikalNivelacijeURL,
								jsonString, ConvertObjectToMap(item));
						// Change value is the sum of (new price − old price) × quantity; for
						// example old 100, new 120, quantity 5 adds 100.
						vrednost=vrednost.add( (item.getNova_cena().subtract(item.getStara_cena())).multiply(item.getKolicina()) );
					}
					String saljiProknjiziNivelacijuURL = "/klijent/Kalkulacije/NivelacijaMP/ProknjiziNivelaciju/"
							+ idkalkulacija_zaglavlje.toString()
							+ "/"
							+ FormatDisplayDecimal.getFormated(vrednost, false)
							+ "/" + listaArtikala.size();
					rezultat = postJsonQuery(saljiProknjiziNivelacijuURL);
					if (rezultat.compareTo("OK") == 0) {
						racunBean.setPrenet(1);
						KasaDataBaseSQLite.updateCeneArtikala(listaArtikala);
						System.out.println("proknjizena nivelacija"
								+ racunBean.getBrojracuna());
						return true;
					}
				}
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return false;
	}



	/**
	 * Invokes every public method whose name starts with "get", inherited ones included and
	 * getClass excluded, and keys the result by the name without the prefix, so getBrojracuna
	 * becomes "Brojracuna". A get method that takes parameters makes invoke throw
	 * IllegalArgumentException. HashMap iteration gives no fixed field order.
	 */
	public static Map<String, Object> ConvertObjectToMap(final Object obj)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {

		Method[] methods = obj.getClass().getMethods();
		Map<String, Object> map = new HashMap<String, Object>();

		for (Method m : methods) {
			if (m.getName().startsWith("get")
					&& !(m.getName().startsWith("getClass"))) {
				Object value = m.invoke(obj);
				map.put(m.getName().substring(3), value);
			}
		}
		return map;
	}

	/**
	 * Posts parametri as a URL-encoded form to the configured base URL plus url and returns the
	 * response body. It returns "" when the base URL is missing or empty, when disconnected, or
	 * after an exception, which also clears the connected flag.
	 */
	public static String postJsonQuery(String url, String jsonString,
			Map<String, Object> parametri) {
		String hostURL = cfg.getProperty("kasa.mfp.URL");
		String jsonUrl = hostURL + url;
		String result = "";
		if ((hostURL != null) && (hostURL.compareTo("") != 0)) {
			PostMethod post = new PostMethod(jsonUrl);
			// Checked after the method object is built but before anything is sent.
			if (!getPovezan()) {
				return result;
			}
			post.setDoAuthentication(false);
			post.setFollowRedirects(false);
			post.addRequestHeader("X-CSRF-Token", csrf);

			post.setRequestHeader("User-Agent", USER_AGENT);

			post.setRequestHeader("Content-Type",
					"application/x-www-form-urlencoded");

			// Null values are skipped. The first pass counts the non-null entries so the array has
			// no empty slots, and the second pass fills it in the same iteration order.
			int brojElemenataNotNull = 0;
			for (Map.Entry<String, Object> entry : parametri.entrySet()) {
				 if (entry.getValue() != null) {
					 brojElemenataNotNull=brojElemenataNotNull+1;
				 }
			}
			NameValuePair param1[] = new NameValuePair[brojElemenataNotNull];
			int i = 0;
			for (Map.Entry<String, Object> entry : parametri.entrySet()) {
				if (entry.getValue() != null) {
				param1[i] = new NameValuePair(entry.getKey(), entry
						.getValue().toString());
				i++;
				}
			}

			post.setRequestBody(param1);

			try {
				int iGetResultCode = client.executeMethod(post);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						post.getResponseBodyAsStream()));
				String inputLine;
				String strGetResponseBody = "";
				// Lines are joined without separators, so a body of "O" and "K" on two lines reads
				// as "OK". Callers compare against exact strings like this.
				while ((inputLine = in.readLine()) != null) {
					strGetResponseBody = strGetResponseBody + inputLine;
				}

				System.out.println("POST  form post: "
						+ post.getStatusLine().toString());

				// Process the header 'Location'
				int statuscode = post.getStatusCode();
				// A redirect is followed by one GET whose body is discarded; the method still
				// returns the POST's own body.
				if ((statuscode == HttpStatus.SC_MOVED_TEMPORARILY)
						|| (statuscode == HttpStatus.SC_MOVED_PERMANENTLY)
						|| (statuscode == HttpStatus.SC_SEE_OTHER)
						|| (statuscode == HttpStatus.SC_TEMPORARY_REDIRECT)) {
					Header header = post.getResponseHeader("location");
					if (header != null) {
						String newuri = header.getValue();
						if ((newuri == null) || (newuri.equals(""))) {
							newuri = "/";
						}
						System.out.println("Redirect target: "
								+ newuri);
						GetMethod redirect = new GetMethod(newuri);
						client.executeMethod(redirect);
						System.out.println("Redirect: "
								+ redirect.getStatusLine().toString());
						redirect.releaseConnection();
					} else {
						System.out.println("Invalid redirect");
						System.exit(1);
					}
				}

				// If the response was successful, process it:
				if (iGetResultCode == 200) {
					if ((strGetResponseBody != null)
							&& (strGetResponseBody.compareTo("") != 0)) {
						return strGetResponseBody;
					}
				}
				if (strGetResponseBody != null) {
					return strGetResponseBody;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				povezan = false;
			} finally {
				post.releaseConnection();
			}
		}
		return result;
	}

	/**
	 * The start page is loaded only for its side effects: loadPage stores the token and sets the
	 * connected flag.
	 */
	private static void getToken() {
		String url = cfg.getProperty("kasa.mfp.URL");
		loadPage(url);
	}

	public static String getCSRF() {
		return csrf;
	}

	public static Boolean getPovezan() {
		return povezan;
	}

	public static void setPovezan(Boolean povezan) {
		KlijentSession.povezan = povezan;
	}

	public static Boolean getPrijavljen() {
		return prijavljen;
	}

	public static void setPrijavljen(Boolean prijavljen) {
		KlijentSession.prijavljen = prijavljen;
	}

	public static Properties getCfg() {
		return cfg;
	}

	public static void setCfg(Properties cfg) {
		KlijentSession.cfg = cfg;
	}

	public static String getUserName() {
		return userName;
	}

	public static String getPassword() {
		return password;
	}

	/**
	 * The credentials are stored before the attempt, so they are kept even when login fails;
	 * logout uses the stored user name.
	 */
	public static Boolean login(String userName, String pass) {
		KlijentSession.userName = userName;
		KlijentSession.password = pass;
		return loginPage(userName, pass);
	}

	/**
	 * The logout page is requested only if a login was attempted. The ping timer is stopped in
	 * either case.
	 */
	public static void logout() {
		String urlLogout = cfg.getProperty("kasa.mfp.URL");
		urlLogout = urlLogout + "/logout";
		if (userName != null) {
			loadPage(urlLogout);
			System.out.println("Odjava korisnika: " + userName);
		}
		if (pingTajmer!=null) {
			pingTajmer.StopTimer();	
		}

	}

	/**
	 * GETs url, following redirects, and scans each line for the _csrf meta tag. Any completed
	 * response, whatever its status, sets the connected flag; HTTP or I/O errors clear it and
	 * return "". A null url returns null.
	 */
	private static String loadPage(String url) {
		if (url == null) {
			return null;
		}
		GetMethod get = new GetMethod(url);
		get.setFollowRedirects(true);
		String rezultat = "";
		try {
			client.executeMethod(get);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					get.getResponseBodyAsStream()));
			String inputLine;
			String strGetResponseBody = "";
			while ((inputLine = in.readLine()) != null) {
				strGetResponseBody = strGetResponseBody + inputLine;
				// CSRF token (36 znakova) iz meta taga strane
				if (inputLine.contains("<meta name=\"_csrf\"")) {
					// Offset 9 skips the 7 letters of "content" plus the = and opening quote,
					// assuming the attribute is written as content="…" on the same line as the
					// tag.
					int pos = inputLine.indexOf("content");
					KlijentSession.csrf = inputLine.substring(pos + 9,
							pos + 9 + 36);
				}
			}
			rezultat = strGetResponseBody;
			povezan = true;
		} catch (HttpException e) {
			System.out.println("HTTP Exception" + e);
			e.printStackTrace();
			povezan = false;
		} catch (IOException e) {
			System.out.println("HTTP IOException Exception" + e);
			e.printStackTrace();
			povezan = false;
		} finally {
			get.releaseConnection();
		}
		return rezultat;
	}

	// pomocna za ping
	public static String postJsonQuery(String url) {
		// Posts with no body and has the same return rules as the form variant; the ping and
		// booking calls use it.
		String hostURL = cfg.getProperty("kasa.mfp.URL");
		String jsonUrl = hostURL + url;
		String result = "";
		if ((hostURL != null) && (hostURL.compareTo("") != 0)) {
			PostMethod post = new PostMethod(jsonUrl);
			post.setDoAuthentication(false);
			post.setFollowRedirects(false);
			post.addRequestHeader("X-CSRF-Token", csrf);
			// TODO update User-Agent
			post.setRequestHeader("User-Agent", USER_AGENT);

			// The connection check comes after the headers are set, so a disconnected call still
			// returns "" without sending anything.
			if (!getPovezan()) {
				return result;
			}
			GetMethod redirect = null;
			try {

				int iGetResultCode = client.executeMethod(post);

				BufferedReader in = new BufferedReader(new InputStreamReader(
						post.getResponseBodyAsStream()));
				String inputLine;
				String strGetResponseBody = "";
				while ((inputLine = in.readLine()) != null) {
					strGetResponseBody = strGetResponseBody + inputLine;
				}
				System.out.println("POST  form post: "
						+ post.getStatusLine().toString());

				// Process the header 'Location'
				int statuscode = post.getStatusCode();
				if ((statuscode == HttpStatus.SC_MOVED_TEMPORARILY)
						|| (statuscode == HttpStatus.SC_MOVED_PERMANENTLY)
						|| (statuscode == HttpStatus.SC_SEE_OTHER)
						|| (statuscode == HttpStatus.SC_TEMPORARY_REDIRECT)) {
					Header header = post.getResponseHeader("location");
					if (header != null) {
						String newuri = header.getValue();
						if ((newuri == null) || (newuri.equals(""))) {
							newuri = "/";
						}
						System.out.println("Redirect target: "
								+ newuri);
						redirect = new GetMethod(newuri);
						client.executeMethod(redirect);
						System.out.println("Redirect: "
								+ redirect.getStatusLine().toString());
						redirect.releaseConnection();
					} else {
						System.out.println("Invalid redirect");
						System.exit(1);
					}
				}

				// If the response was successful, process it:
				if (iGetResultCode == 200) {
					if ((strGetResponseBody != null)
							&& (strGetResponseBody.compareTo("") != 0)) {
						return strGetResponseBody;
					}
				}
				if (strGetResponseBody != null) {
					return strGetResponseBody;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				povezan = false;
				// A redirect that threw before being released is released here.
				if (redirect != null) {
					redirect.releaseConnection();
				}
			} finally {
				post.releaseConnection();
			}
		}
		return result;
	}

	/**
	 * Posts the login form (user, password and the token from the last page load). An empty base
	 * URL, user name or password returns false without sending a request. Digest and basic
	 * credentials are registered for the host and port of the configured URL; a URL with no port
	 * gives -1, which AuthScope treats as any port. Success needs a redirect reply; a plain 200
	 * returns false.
	 */
	private static boolean loginPage(String userName, String password) {
		String hostURL = cfg.getProperty("kasa.mfp.URL");
		String hostURLroot = cfg.getProperty("kasa.mfp.URLroot");
		String loginURL = hostURL + "/j_spring_security_check";
		Boolean result = false;
		if ((hostURL != null) && (hostURL.compareTo("") != 0)) {
			if ((userName == null) || (userName.compareTo("") == 0)) {
				return result;
			}
			if ((password == null) || (password.compareTo("") == 0)) {
				return result;
			}
			PostMethod authpost = new PostMethod(loginURL);
			authpost.setDoAuthentication(true);
			try {
				// Kljuc tipa CSRF se mora poslati i kod logina sa vrednoscu
				// dobijenom sa strane
				NameValuePair _action = new NameValuePair("action", "login");
				NameValuePair _loginUrl = new NameValuePair("url", loginURL); 
				NameValuePair _userid = new NameValuePair("j_username",
						userName);
				NameValuePair _password = new NameValuePair("j_password",
						password);
				NameValuePair _csrf = new NameValuePair("_csrf", csrf);
				authpost.setRequestBody(new NameValuePair[] { _action,
						_loginUrl, _userid, _password, _csrf });

				client.getParams().setParameter("X-CSRF-Token", csrf);
				System.out.println("_csrf: " + csrf);
				HttpClientParams params = new HttpClientParams();
				List<String> authPrefs = new ArrayList<String>(2);
				authPrefs.add(AuthPolicy.DIGEST);
				authPrefs.add(AuthPolicy.BASIC);
				params.setParameter(AuthPolicy.AUTH_SCHEME_PRIORITY,
						authPrefs);
				params.setAuthenticationPreemptive(true);
				client.getParams().setParameter(
						AuthPolicy.AUTH_SCHEME_PRIORITY, authPrefs);
				Credentials credentials = new UsernamePasswordCredentials(
						userName, password);
				// the credentials answer only the configured server's host and port
				java.net.URI server = new java.net.URI(hostURL);
				client.getState().setCredentials(new AuthScope(server.getHost(), server.getPort()), credentials);

				client.executeMethod(authpost);
				System.out.println("Login form post: "
						+ authpost.getStatusLine().toString());
				authpost.releaseConnection();
				int statuscode = authpost.getStatusCode();
				if ((statuscode == HttpStatus.SC_MOVED_TEMPORARILY)
						|| (statuscode == HttpStatus.SC_MOVED_PERMANENTLY)
						|| (statuscode == HttpStatus.SC_SEE_OTHER)
						|| (statuscode == HttpStatus.SC_TEMPORARY_REDIRECT)) {
					Header header = authpost.getResponseHeader("location");
					System.out.println("Redirect target: "
							+ header);
					if (header != null) {
						String newuri = header.getValue();
						if ((newuri == null) || (newuri.equals(""))) {
							newuri = "/";
						}
						System.out.println("Redirect target: "
								+ newuri);
						// The Location value is prefixed with the URLroot property. The login
						// counts as successful only if the resulting address contains the base URL
						// followed by /index, /user or /prijavioSe.
						newuri = hostURLroot + newuri;
						GetMethod redirect = new GetMethod(newuri);
						if (redirect != null) {
							client.executeMethod(redirect);
							System.out.println("REDIRECT STATUS: "
									+ redirect.getStatusLine().toString());
						}
						if ((newuri.contains(hostURL + "/index"))
								|| (newuri.contains(hostURL + "/user"))
								|| (newuri.contains(hostURL + "/prijavioSe"))) {
							// The logged-in flag is set here directly and also returned, so
							// login's caller sees the same value.
							prijavljen = true;
							result = true;
						}
						System.out.println("Redirect: "
								+ redirect.getStatusLine().toString());
						redirect.releaseConnection();
						// Loading the user page re-reads the CSRF meta tag after login and
						// refreshes the connected flag before the next POST.
						loadPage(hostURL + "/user");

					} else {
						System.out.println("Invalid redirect");
						System.exit(1);
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				povezan = false;
			} finally {
				authpost.releaseConnection();
			}
		}
		return result;
	}

	/**
	 * EventListenerList stores class and listener as consecutive pairs, so the loop steps by two
	 * and casts the element after each matching class.
	 */
	public static void fireKonekcijaEvent(KonekcijaEvent event,
			Boolean povezan) {

		Object[] listeners = listenerKonekcija.getListenerList();

		for (int i = 0; i < listeners.length; i = i + 2) {
			if (listeners[i] == KonekcijaListener.class) {

				((KonekcijaListener) listeners[i + 1]).puklaKonekcija(event,
						povezan);
			}
		}
	}

	/**
	 * Registered listeners are told the connection state after every ping tick through
	 * fireKonekcijaEvent.
	 */
	public static void addKonekcijaListener(KonekcijaListener listener) {
		listenerKonekcija.add(KonekcijaListener.class, listener);
	}

	public static void removeKonekcijaListener(KonekcijaListener listener) {
		listenerKonekcija.remove(KonekcijaListener.class, listener);
	}
}
