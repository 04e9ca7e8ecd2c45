/*
 * Takes payment for one bill in a Swing dialog. The operator types amounts into three fields, and
 * the dialog shows the change against the bill value loaded from KasaDataBaseSQLite. On OK it
 * builds payment entries into the shared Racun, marshals it to XML and sends it to the register
 * through KlijentHCP. Only when the result is 0, or sending is switched off in config, is a
 * NaplataBean written and a NaplataEvent fired to the listeners added through addNaplataListener.
 * The bill objects and the listener list are static, so every dialog shares them and each new
 * dialog replaces the bill objects.
 */
package rs.co.cybelio;

import db.NaplataBean;
import db.RacunBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.EventListenerList;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import xml.Placanje;
import xml.Racun;

public class DialogNaplata extends JDialog {

	private static final long serialVersionUID = 1312321211L;
	private JTextField editCek;
	private JTextField editKartica;
	private JTextField editGotovina;
	private JButton btnOk;
	private JButton btnCancel;
	private JLabel lblVrednostRacuna;
	private JLabel lblKusur;

	/**
	 * Static, so the constructor's arguments overwrite these for every dialog. placanjeRacuna and
	 * fireNaplataEvent read them here, not per instance.
	 */
	private static RacunBean racunBean;
	private static Racun racun;

	/**
	 * Bill total, read once at the end of the constructor, with a null from the store turned into
	 * zero. Both the change and the paid-enough check work against it.
	 */
	private BigDecimal vrednostRacuna;

	/**
	 * Holds (class, listener) pairs shared by all dialogs, so a listener added once hears every
	 * payment until it is removed.
	 */
	private static EventListenerList listenerList = new EventListenerList();
	Object parent;

	public static void main(String[] args) {
		try {
			racunBean = new RacunBean();
			racun = new Racun();
			DialogNaplata dialog = new DialogNaplata(racunBean, racun);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Na osnovu podataka iz edittext polja formira racun u xml formatu i salje
	 * ga na fiskalnu kasu
	 */
	private void placanjeRacuna(RacunBean racunBean) {
		// The Racun is shared and may still hold entries from an earlier attempt on the same bill.
		// Clearing it first keeps an amount from being added twice.
		racun.getPlacanje().clear();
		// an amount that is not a number stops the payment before anything is sent
		if (obracunajKusur(racunBean) == null) {
			JOptionPane.showMessageDialog(this, "Iznos nije broj.");
			return;
		}
		// formira placanje sa cekom
		BigDecimal cek = editCek.getText().compareTo("") != 0 ? iznos(editCek) : BigDecimal.ZERO;
		if (cek.compareTo(BigDecimal.ZERO) > 0) {
			Placanje placanje = new Placanje("C", FormatDisplayDecimal.getFormated(cek, false));
			racun.getPlacanje().add(placanje);
		}
		// formira placanje sa karticom
		BigDecimal karticaBD = editKartica.getText().compareTo("") != 0 ? iznos(editKartica) : BigDecimal.ZERO;
		if (karticaBD.compareTo(BigDecimal.ZERO) > 0){
			Placanje placanje = new Placanje("K", FormatDisplayDecimal.getFormated(karticaBD, false));
			racun.getPlacanje().add(placanje);
		}

		// formira placanje sa gotovinom
		BigDecimal gotovinaBD = editGotovina.getText().compareTo("") != 0 ? iznos(editGotovina) : BigDecimal.ZERO;
		if (gotovinaBD.compareTo(BigDecimal.ZERO) > 0){
			Placanje placanje = new Placanje("G", FormatDisplayDecimal.getFormated(gotovinaBD, false));
			racun.getPlacanje().add(placanje);
		}
		// ako je uplaceno dovoljno, racun se pretvara u xml i salje na kasu
		if (vrednostRacuna.compareTo(cek.add(karticaBD).add(gotovinaBD)) <= 0) {
			try {
				JAXBContext jaxbContext = JAXBContext.newInstance(Racun.class);
				Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
				jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
				
				ByteArrayOutputStream os = new ByteArrayOutputStream();

				jaxbMarshaller.marshal(racun, os);
				// The XML is built in memory, so the same string can be sent to the register and
				// also printed to standard output.
				String racunXML = os.toString(StandardCharsets.UTF_8);
				KlijentHCP k = new KlijentHCP();
				// posalji racun na kasu
				Integer rezultat = 999;
				String saljiNaKasu = KasaAPP.cfg.getProperty("kasa.StampajRacun");
				// podrazumevano se racun salje na kasu
				if(saljiNaKasu == null || saljiNaKasu.compareTo("") == 0) saljiNaKasu = "1";
				// A setting above zero sends the bill to the register. A setting of 0 skips
				// sending and is treated as printed, so the payment is still recorded.
				if(Integer.parseInt(saljiNaKasu)>0){
					rezultat = k.sendToHCPRacun(racunXML);
				}
				
				if(Integer.parseInt(saljiNaKasu) == 0) rezultat = 0;
				
				// Only a 0 result, from sendToHCPRacun or from the skip above, records the
				// payment. Any other value stores nothing and shows no message.
				if (rezultat == 0){
					// ako je racun dobro stampan upisi slog o naplati u bazu
					NaplataBean naplataBean = KasaDataBaseSQLite.getNextNewNaplata(racunBean);
					naplataBean.setCek(cek);
					naplataBean.setKartica(karticaBD);
					naplataBean.setGotovina(gotovinaBD);
					naplataBean.setDatum(new Date());
					try {
						// The event goes out only after the insert returns, so listeners never
						// hear of a payment that was not stored.
						KasaDataBaseSQLite.addNaplata(naplataBean);
						// dispatchuje event
						fireNaplataEvent(new NaplataEvent(this));
					} catch (Exception e) {
						// the register has already printed the bill: the operator is told that the
						// payment was not recorded, and the bill stays unpaid
						e.printStackTrace();
						JOptionPane.showMessageDialog(this, "Ra\u010dun je od\u0161tampan, ali naplata nije upisana: " + e.getMessage());
					}
				}
				
				System.out.println(racunXML);

			} catch (JAXBException ex) {
				ex.printStackTrace();
			}
		}

	}

	// Racuna kusur iz unetih iznosa; kada je kusur veci ili jednak nuli
	// omogucava dugme OK. Iznos koji nije broj ne daje kusur (null) i gasi dugme OK.
	private BigDecimal obracunajKusur(RacunBean racunBean) {
		// A field left empty stays at zero instead of failing to parse.
		BigDecimal kartica = BigDecimal.ZERO;
		BigDecimal cek = BigDecimal.ZERO;
		BigDecimal gotovina = BigDecimal.ZERO;

		try {
			if (editKartica.getText().compareTo("") != 0) {
				kartica = iznos(editKartica);
			}
			if (editCek.getText().compareTo("") != 0) {
				cek = iznos(editCek);
			}
			if (editGotovina.getText().compareTo("") != 0) {
				gotovina = iznos(editGotovina);
			}
		} catch (NumberFormatException e) {
			lblKusur.setText("");
			btnOk.setEnabled(false);
			return null;
		}
		// Change is all entered amounts minus the bill. For example, a bill of 850 with cash 1000
		// and the other fields 0 gives 150, and OK turns on. Below zero the label shows the
		// shortfall as a negative number, and the button keeps whatever state it already had.
		BigDecimal kusur = kartica.add(cek).add(gotovina).subtract(vrednostRacuna);
		lblKusur.setText(FormatDisplayDecimal.getFormated(kusur, true));
		
		if (kusur.compareTo(BigDecimal.ZERO) >= 0)
			btnOk.setEnabled(true);
		return kusur;

	}

	// Iznos kako ga operater kuca: decimalni zarez vazi kao tacka (150,50), a uz tacku je zarez
	// razdvajac hiljada, kao u prikazu (1,234.50).
	private static BigDecimal iznos(JTextField polje) {
		// For example, " 1,234.50 " is trimmed and loses its comma to become 1234.50, and "150,50"
		// becomes 150.50. Text that BigDecimal rejects, including a field of only spaces, throws
		// NumberFormatException to the caller.
		String tekst = polje.getText().trim();
		tekst = tekst.contains(".") ? tekst.replace(",", "") : tekst.replace(',', '.');
		return new BigDecimal(tekst);
	}

	/**
	 * Create the dialog.
	 */
	public DialogNaplata(RacunBean _racunBean, Racun _racun) {
		//racun je prosledjen po referenci
		racunBean = _racunBean;
		racun = _racun;
		
		// Closing the window only disposes the dialog; no payment is made.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 18));
		setBounds(100, 100, 429, 243);

		{
			JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				btnCancel = new JButton("Odustani");
				// Any key pressed while Cancel has focus closes the dialog, not only Enter.
				btnCancel.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						dispose();
					}
				});
				btnCancel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
				btnCancel.setFont(new Font("Tahoma", Font.PLAIN, 18));
				buttonPane.add(btnCancel);
			}
			{
				btnOk = new JButton("OK");
				// OK has two action listeners: this one runs the payment, and the one added below
				// disposes the dialog. Each click therefore closes the dialog whether or not the
				// payment went through.
				btnOk.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						placanjeRacuna(racunBean);
					}
				});
				btnOk.setActionCommand("OK");
				// pocetno ovo je disablovano. Enabluje se u
				// fun.obracunajKusur-u.
				btnOk.setEnabled(false);
				buttonPane.add(btnOk);
				btnOk.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						Integer key = e.getKeyCode();
						// Enter or Down pays and closes, and the sum check inside placanjeRacuna
						// still applies.
						if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_DOWN) {
							placanjeRacuna(racunBean);
							dispose();
						}
					}
				});

				btnOk.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
				btnOk.setFont(new Font("Tahoma", Font.PLAIN, 18));
			}
		}
		{
			JPanel panel = new JPanel();
			panel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
			getContentPane().add(panel, BorderLayout.NORTH);
			panel.setLayout(new GridLayout(0, 2, 0, 0));
			{
				JLabel lblVrednostTekst = new JLabel("VREDNOST RA\u010cUNA");
				lblVrednostTekst.setFont(new Font("Tahoma", Font.PLAIN, 18));
				panel.add(lblVrednostTekst);
			}
			{
				lblVrednostRacuna = new JLabel("0");
				lblVrednostRacuna.setHorizontalAlignment(SwingConstants.RIGHT);
				lblVrednostRacuna.setFont(new Font("Tahoma", Font.PLAIN, 18));
				panel.add(lblVrednostRacuna);
			}
			{
				JLabel lblKartica = new JLabel("KARTICA");
				lblKartica.setFont(new Font("Tahoma", Font.PLAIN, 18));
				panel.add(lblKartica);
			}
			{
				editKartica = new JTextField();
				// Enter or Down recomputes the change and moves to the cek field, selecting its
				// text so typing replaces it. The chain goes on to cash and then to OK, and Up in
				// the later fields steps back.
				editKartica.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						Integer key = e.getKeyCode();

						if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_DOWN) {
							obracunajKusur(racunBean);
							editCek.requestFocus();
							editCek.selectAll();
						}

					}
				});
				// Every field starts at "0", so an untouched field adds nothing and still parses.
				editKartica.setText("0");
				editKartica.setHorizontalAlignment(SwingConstants.RIGHT);
				editKartica.setFont(new Font("Tahoma", Font.PLAIN, 18));
				panel.add(editKartica);
				editKartica.setColumns(10);
			}
			{
				JLabel lblCek = new JLabel("\u010cEK");
				lblCek.setFont(new Font("Tahoma", Font.PLAIN, 18));
				panel.add(lblCek);
			}
			{
				editCek = new JTextField();
				editCek.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						Integer key = e.getKeyCode();

						if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_DOWN) {
							obracunajKusur(racunBean);
							editGotovina.requestFocus();
							editGotovina.selectAll();
						}
						// Up steps back to the previous field.
						if (key == KeyEvent.VK_UP) {
							obracunajKusur(racunBean);
							editKartica.requestFocus();
							editKartica.selectAll();
						}

					}
				});
				editCek.setText("0");
				editCek.setHorizontalAlignment(SwingConstants.RIGHT);
				editCek.setFont(new Font("Tahoma", Font.PLAIN, 18));
				panel.add(editCek);
				editCek.setColumns(10);
			}
			{
				JLabel lblGotovina = new JLabel("GOTOVINA");
				lblGotovina.setFont(new Font("Tahoma", Font.PLAIN, 18));
				panel.add(lblGotovina);
			}
			{
				editGotovina = new JTextField();
				editGotovina.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						Integer key = e.getKeyCode();
						if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_DOWN) {
							obracunajKusur(racunBean);
							// From the last field, focus goes to OK, whose own key listener pays
							// on Enter or Down.
							btnOk.requestFocus();
						}
						if (key == KeyEvent.VK_UP) {
							obracunajKusur(racunBean);
							editCek.requestFocus();
							editCek.selectAll();
						}
					}
				});
				editGotovina.setText("0");
				editGotovina.setHorizontalAlignment(SwingConstants.RIGHT);
				editGotovina.setFont(new Font("Tahoma", Font.PLAIN, 18));
				panel.add(editGotovina);
				editGotovina.setColumns(10);
			}
			{
				JLabel lblKusurTekst = new JLabel("Kusur");
				lblKusurTekst.setForeground(Color.RED);
				lblKusurTekst.setFont(new Font("Tahoma", Font.PLAIN, 18));
				panel.add(lblKusurTekst);
			}
			{
				lblKusur = new JLabel("0,00");
				lblKusur.setHorizontalAlignment(SwingConstants.RIGHT);
				lblKusur.setForeground(Color.RED);
				lblKusur.setFont(new Font("Tahoma", Font.PLAIN, 18));
				panel.add(lblKusur);
			}
		}
		editKartica.requestFocus();
		editKartica.selectAll();

		// Read after the components are built. The key handlers read it only when keys are
		// pressed, after the constructor has returned.
		vrednostRacuna = KasaDataBaseSQLite.getVrednostProdaje(racunBean);

		if (vrednostRacuna == null)
			vrednostRacuna = BigDecimal.ZERO;

		lblVrednostRacuna.setText(FormatDisplayDecimal.getFormated(vrednostRacuna, true));

	}

	////////////////// kod za evente za naplatu racuna
	public void fireNaplataEvent(NaplataEvent event) {
		// getListenerList returns the pairs flattened into one array, with the class at even
		// indexes and the listener after it, hence the step of 2. Each NaplataListener gets the
		// event and the static racunBean.
		Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2)
			if (listeners[i] == NaplataListener.class)
				((NaplataListener) listeners[i + 1]).placenRacun(event, racunBean);
	}

	/**
	 * Static, so listeners can be added before any dialog is built and stay registered across
	 * dialogs.
	 */
	public static void addNaplataListener(NaplataListener listener) {
		listenerList.add(NaplataListener.class, listener);
	}

	public static void removeNaplataListener(NaplataListener listener) {
		listenerList.remove(NaplataListener.class, listener);
	}

}
