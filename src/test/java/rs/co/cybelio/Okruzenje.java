package rs.co.cybelio;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.google.gson.JsonObject;

import stubs.BackOfficeStub;
import stubs.FiskalnaKasaStub;

/**
 * Test helper: the stand-ins, the configuration in the working directory, the program started as
 * KasaAPP starts it, and key events for its windows. Each test class runs in a JVM of its own.
 */
public class Okruzenje {

	public static final String KORISNIK = "kasir@example.com";
	public static final String LOZINKA = "kasa123";
	public static JsonObject podaci;
	public static BackOfficeStub server;
	public static FiskalnaKasaStub kasa;
	public static int port;
	private static final ByteArrayOutputStream izlaz = new ByteArrayOutputStream();

	/** Fresh database, ./.kasa.properties pointing at a back-office stand-in on a free port. */
	public static void pripremi(boolean saServerom, boolean saKasom) throws Exception {
		PrintStream konzola = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				konzola.write(b);
				synchronized (izlaz) {
					izlaz.write(b);
				}
			}
		}, true, StandardCharsets.UTF_8));
		new File("cybelio.db").delete();
		new File("base.xml").delete();
		podaci = BackOfficeStub.ucitajPodatke(null);
		if (saServerom) {
			server = new BackOfficeStub("http://localhost:0/app", podaci);
			port = server.getPort();
		} else
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
		try (FileWriter w = new FileWriter(".kasa.properties")) {
			w.write("kasa.mfp.URL=http://localhost:" + port + "/app\nkasa.mfp.URLroot=http://localhost:" + port
					+ "\nkasa.StampajRacun=1\nkasa.ProveriVezu=1\nkasa.BCP.kod=BARCODE\n");
		}
		if (saKasom)
			pokreniKasu();
	}

	public static void pokreniKasu() throws Exception {
		kasa = new FiskalnaKasaStub(FiskalnaKasaStub.PORT, podaci.getAsJsonArray("tarife"));
	}

	/** What was printed so far, by the program and by the stand-ins. */
	public static String izlaz() {
		synchronized (izlaz) {
			return izlaz.toString(StandardCharsets.UTF_8);
		}
	}

	public static JFrame prozorPrijave() {
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && "PRIJAVA ZA RAD".equals(f.getTitle()))
				return (JFrame) f;
		return null;
	}

	/** Fills the login window and presses Enter on Prijava. */
	public static void prijava(String korisnik, String lozinka) throws Exception {
		JFrame prijava = prozorPrijave();
		naEdt(() -> {
			nadji(prijava, JTextField.class, f -> !(f instanceof JPasswordField)).setText(korisnik);
			nadji(prijava, JPasswordField.class, f -> true).setText(lozinka);
		});
		taster(nadji(prijava, JButton.class, b -> !b.getText().equals("Zatvori")), KeyEvent.VK_ENTER);
	}

	/** Starts the program, logs in and waits until the register window has loaded the articles. */
	public static KasaForma pokreniIPrijavi() throws Exception {
		KasaAPP.main(new String[0]);
		prijava(KORISNIK, LOZINKA);
		return kasaForma();
	}

	public static KasaForma kasaForma() {
		KasaForma forma = cekajProzor(KasaForma.class);
		cekaj(() -> !((Component) polje(forma, "panelProgressBar")).isVisible(), "ucitani artikli");
		return forma;
	}

	public static void cekaj(BooleanSupplier uslov, String opis) {
		long kraj = System.currentTimeMillis() + 30000;
		while (!uslov.getAsBoolean()) {
			if (System.currentTimeMillis() > kraj)
				fail("nije doslo do: " + opis);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Window> T prozor(Class<T> tip) {
		for (Window w : Window.getWindows())
			if (tip.isInstance(w) && w.isVisible() && w.isDisplayable())
				return (T) w;
		return null;
	}

	public static <T extends Window> T cekajProzor(Class<T> tip) {
		cekaj(() -> prozor(tip) != null, tip.getSimpleName());
		return prozor(tip);
	}

	/** The message box on screen, or null. */
	public static JOptionPane poruka() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isVisible() && w.isDisplayable()) {
				JOptionPane poruka = nadji(((JDialog) w).getContentPane(), JOptionPane.class, p -> true);
				if (poruka != null)
					return poruka;
			}
		return null;
	}

	/** Waits for a message box, confirms it and returns its text. */
	public static String potvrdiPoruku() throws Exception {
		cekaj(() -> poruka() != null, "poruka");
		JOptionPane poruka = poruka();
		naEdt(() -> poruka.setValue(JOptionPane.OK_OPTION));
		return (String) poruka.getMessage();
	}

	/** A new article in the back-office data: a copy of the fifth with its own id and register code. */
	public static JsonObject noviArtikal(int id, String kasakod) {
		JsonObject artikal = podaci.getAsJsonArray("artikli").get(4).getAsJsonObject().deepCopy();
		artikal.addProperty("idartikal", id);
		artikal.addProperty("kasakod", kasakod);
		podaci.getAsJsonArray("artikli").add(artikal);
		return artikal;
	}

	/** The register window's item of that name in its first menu, Meni. */
	public static JMenuItem stavkaMenija(KasaForma forma, String naziv) {
		return nadji(forma.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, m -> m.getText().equals(naziv));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T nadji(Container c, Class<T> tip, Predicate<T> uslov) {
		for (Component k : c.getComponents()) {
			if (tip.isInstance(k) && uslov.test((T) k))
				return (T) k;
			if (k instanceof Container) {
				T t = nadji((Container) k, tip, uslov);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	public static Object polje(Object o, String ime) {
		try {
			Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(ime);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public interface Akcija {
		void run() throws Exception;
	}

	public static void naEdt(Akcija r) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** A key press as the keyboard gives it, delivered on the event thread and waited for. */
	public static void taster(Component c, int kod) throws Exception {
		naEdt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, kod,
				KeyEvent.CHAR_UNDEFINED)));
	}

	/** Types text key by key (pressed, typed), as the keyboard does. */
	public static void kucaj(Component c, String tekst) throws Exception {
		for (char z : tekst.toCharArray())
			naEdt(() -> {
				long t = System.currentTimeMillis();
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, t, 0, KeyEvent.getExtendedKeyCodeForChar(z), z));
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, t, 0, KeyEvent.VK_UNDEFINED, z));
			});
	}

	/** The same, for a key that opens a modal dialog: not waited for. */
	public static void tasterBezCekanja(Component c, int kod) {
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, kod, KeyEvent.CHAR_UNDEFINED)));
	}

	// ---- the register window

	public static JTextField sifra(KasaForma forma) {
		return (JTextField) ((JComboBox<?>) polje(forma, "comboBoxArtikali")).getEditor().getEditorComponent();
	}

	/** Types a code (or KOLICINA*sifra, or a name) into the code field and presses Enter. */
	public static void prodaj(KasaForma forma, String tekst) throws Exception {
		naEdt(() -> sifra(forma).setText(tekst));
		taster(sifra(forma), KeyEvent.VK_ENTER);
	}

	public static JTable tabela(KasaForma forma) {
		return (JTable) polje(forma, "tableArtikli");
	}

	public static String ukupno(KasaForma forma) {
		return ((JLabel) polje(forma, "lblVrednostRacuna")).getText();
	}

	/** Selects a table row, then presses a key on the table. */
	public static void tasterNaRedu(KasaForma forma, int red, int kod, boolean modalno) throws Exception {
		naEdt(() -> tabela(forma).setRowSelectionInterval(red, red));
		if (modalno)
			tasterBezCekanja(tabela(forma), kod);
		else
			taster(tabela(forma), kod);
	}

	/** ESC, then card, cheque and cash typed with Enter after each, then OK. */
	public static DialogNaplata naplati(KasaForma forma, String kartica, String cek, String gotovina) throws Exception {
		tasterBezCekanja(sifra(forma), KeyEvent.VK_ESCAPE);
		DialogNaplata d = cekajProzor(DialogNaplata.class);
		JTextField[] polja = { (JTextField) polje(d, "editKartica"), (JTextField) polje(d, "editCek"),
				(JTextField) polje(d, "editGotovina") };
		String[] iznosi = { kartica, cek, gotovina };
		for (int i = 0; i < 3; i++) {
			JTextField p = polja[i];
			String iznos = iznosi[i];
			naEdt(() -> p.setText(iznos));
			taster(p, KeyEvent.VK_ENTER);
		}
		return d;
	}

	/** Pays the open bill and waits until the payment dialog has closed. */
	public static void naplatiIZatvori(KasaForma forma, String kartica, String cek, String gotovina) throws Exception {
		DialogNaplata d = naplati(forma, kartica, cek, gotovina);
		naEdt(() -> ((JButton) polje(d, "btnOk")).doClick());
		cekaj(() -> !d.isVisible(), "zatvorena naplata");
	}

	/** The 60-second ping, now. */
	public static void ping() {
		((MojPingTajmer) polje(KlijentSession.class, "pingTajmer")).firePingEvent(new PingEvent(Okruzenje.class));
	}

	/** A price-list run as the register window starts one, with KasaAPP's listener storing it. */
	public static void osveziCene() {
		GetCeneRunner runner = new GetCeneRunner();
		runner.addDBListener((DBListener) polje(KasaAPP.class, "dbListener"));
		runner.run();
	}
}
