/*
 * Lets the operator edit the quantity of one ArtikalRacunBean: the text field starts with its
 * current kolicina, and OK parses the entry, writes it through KasaDataBaseSQLite, copies it into
 * the bean and notifies IzmeniKolicinuListeners. The selected item and the listener list are
 * static, so every dialog instance shares them. The two-argument constructor must therefore store
 * the item before Init runs, and a newer dialog replaces the item that any open one would write
 * to. Listeners added once stay registered for all later dialogs until removed.
 */
package rs.co.cybelio;

import db.ArtikalRacunBean;
import db.RacunBean;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

public class DialogIzmeniKolicinu extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private final JPanel contentPanel = new JPanel();
	private JTextField editKolicina;
	private static ArtikalRacunBean artikalRacunBean;
	private static RacunBean racunBean;
	
	private static EventListenerList listenerList = new EventListenerList();

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Runs the dialog with no item chosen; pressing OK then fails inside the handler's try
		// block and only shows the error message.
		try {
			DialogIzmeniKolicinu dialog = new DialogIzmeniKolicinu();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void fireIzmeniKolicinuEvent(IzmeniKolicinuEvent evt) {
		
		Object[] listeners = listenerList.getListenerList();
		
		// EventListenerList keeps a flat array of (class, listener) pairs, hence the step of two:
		// listeners[i] is the registered type and listeners[i + 1] is the listener.
		for (int i = 0; i < listeners.length; i = i + 2) {
			if (listeners[i] == IzmeniKolicinuListener.class) {
				((IzmeniKolicinuListener) listeners[i + 1]).izmeniKolicinu(evt);
			}
		}
		
	}
	
	public static void addIzmeniKolicinuListener(IzmeniKolicinuListener l) {
		listenerList.add(IzmeniKolicinuListener.class, l);
	}
	
	public static void removeIzmeniKolicinuListener(IzmeniKolicinuListener l) {
		listenerList.remove(IzmeniKolicinuListener.class, l);
	}

	/**
	 * Create the dialog.
	 */
	public DialogIzmeniKolicinu() {
		Init();
	}

	public DialogIzmeniKolicinu(RacunBean racunBean, ArtikalRacunBean izabranArtikal) {
		// Stored before Init because Init reads artikalRacunBean to fill the text field.
		DialogIzmeniKolicinu.artikalRacunBean = izabranArtikal;
		DialogIzmeniKolicinu.racunBean = racunBean;
		Init();
	}

	/**
	 * Reads the static artikalRacunBean; with none set yet (as from main) the field shows 0.
	 */
	private void Init()
	{
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent arg0) {
				// Closing the window disposes it without saving, the same as Cancel.
				dispose();
			}
		});
		setBounds(100, 100, 450, 157);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setLayout(new FlowLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		{
			JLabel lblKolicina = new JLabel("Količina");
			lblKolicina.setFont(new Font("Tahoma", Font.PLAIN, 18));
			contentPanel.add(lblKolicina);
		}
		{
			editKolicina = new JTextField();
			editKolicina.setFont(new Font("Tahoma", Font.PLAIN, 18));
			editKolicina.setHorizontalAlignment(SwingConstants.RIGHT);
			editKolicina.setText(FormatDisplayDecimal.getFormated(artikalRacunBean == null ? null : artikalRacunBean.getKolicina(), false));
			contentPanel.add(editKolicina);
			editKolicina.setColumns(10);
			// Selects the shown quantity so the first keystroke replaces it.
			editKolicina.selectAll();
		}
		{
			JLabel lblUputstvo = new JLabel("Uneti količinu kao ceo (4) ili decimalni broj (3,5) ili kao razlomak 3/25");
			contentPanel.add(lblUputstvo);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						
						Locale l = new Locale("sr_LATN_RS");
						
						String kolicinaS = editKolicina.getText();
						// A comma decimal such as 3,5 becomes 3.5 before parsing; a fraction like
						// 3/25 is passed on unchanged.
						kolicinaS = kolicinaS.replaceAll(",", ".");
						
						// If this yields null, unboxing it in BigDecimal.valueOf below throws
						// NullPointerException inside the try, so the error message is shown and
						// nothing is saved.
						Double kolicina = StrictNumberFormat.getValue(kolicinaS, l);
						
						// BigDecimal.valueOf keeps the typed decimal: 0.1 stays 0.1. The bean is
						// changed only after the database write; if that write throws, the
						// operator is told and the quantity stays as it was.
						try {
							KasaDataBaseSQLite.izmeniKolicinuRacun_Artikal(
									artikalRacunBean.getIdracun_artikli(),
									BigDecimal.valueOf(kolicina));
							artikalRacunBean.setKolicina(BigDecimal.valueOf(kolicina));
							// The event source is this anonymous ActionListener, not the dialog.
							fireIzmeniKolicinuEvent(new IzmeniKolicinuEvent(this));
						} catch (Exception e) {
							e.printStackTrace();
							JOptionPane.showMessageDialog(DialogIzmeniKolicinu.this, "Koli\u010dina nije izmenjena: " + e.getMessage());
						}
						
						// Runs after success and after the error message alike, so the dialog
						// closes on OK either way.
						dispose();
					}
				});
				okButton.setFont(new Font("Tahoma", Font.PLAIN, 18));
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Pressing Enter in the text field triggers OK.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
				cancelButton.setFont(new Font("Tahoma", Font.PLAIN, 18));
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

}
