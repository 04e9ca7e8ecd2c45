/*
 * Builds a four-row dialog of label and value pairs with an OK button, then fills the values once
 * from KasaDataBaseSQLite's report for today. The constructor lays out the rows through dodajRed
 * and keeps the returned value labels in fields. It calls popuni last, so the figures are read
 * when the dialog is created and are not refreshed while it stays open.
 */
package rs.co.cybelio;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Shows today's sales value and the cash, cheque and card totals from the local database.
 */
public class DialogDnevniIzvestaj extends JDialog {

	private static final long serialVersionUID = -2471349032845017437L;
	private final JPanel contentPanel = new JPanel();
	/**
	 * DnevniIzvestajTest reads these four labels by field name through reflection, so renaming
	 * them breaks that test.
	 */
	private JLabel txtVrednost;
	private JLabel txtGotovina;
	private JLabel txtCek;
	private JLabel txtKartica;

	/**
	 * Create the dialog.
	 */
	public DialogDnevniIzvestaj() {
		setTitle("Dnevni izveštaj prodate robe");
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// GridLayout fills row by row: label, then its value.
		contentPanel.setLayout(new GridLayout(4, 2, 0, 0));
		// The call order sets the row order, and the four calls fill exactly the four rows of the
		// grid.
		txtVrednost = dodajRed("Vrednost prodaje:");
		txtGotovina = dodajRed("Gotovina:");
		txtCek = dodajRed("Ček:");
		txtKartica = dodajRed("Kartica:");
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			JButton okButton = new JButton("OK");
			okButton.setFont(new Font("Tahoma", Font.PLAIN, 18));
			okButton.setActionCommand("OK");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			buttonPane.add(okButton);
			// As default button, OK also takes Enter; the test closes the dialog through
			// getDefaultButton.
			getRootPane().setDefaultButton(okButton);
		}
		// Runs after the labels exist, since popuni writes into them.
		popuni();
	}

	/**
	 * Adds two grid cells, a caption and a value label starting at "0.00", and returns the value
	 * label for popuni to overwrite.
	 */
	private JLabel dodajRed(String naziv) {
		JLabel lbl = new JLabel(naziv);
		lbl.setFont(new Font("Tahoma", Font.PLAIN, 20));
		contentPanel.add(lbl);
		JLabel txt = new JLabel("0.00");
		txt.setFont(new Font("Tahoma", Font.PLAIN, 20));
		contentPanel.add(txt);
		return txt;
	}

	/**
	 * Bills carry the zero-time datum text "YYYY-MM-DD 0:0:0.0", so today's range is that one value.
	 */
	private void popuni() {
		Calendar calendar = new GregorianCalendar();
		// Calendar months count from zero, so 1 is added; month index 0 becomes "01", and day and
		// month are zero-padded to two digits.
		String danas = String.format("%1$04d-%2$02d-%3$02d 0:0:0.0",
				calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
		DnevniIzvestaj izvestaj = KasaDataBaseSQLite.getDnevniIzvestaj(danas, danas);
		// With no report the value labels keep their "0.00" start text.
		if (izvestaj == null)
			return;
		txtVrednost.setText(FormatDisplayDecimal.getFormated(izvestaj.getVrednost(), true));
		txtGotovina.setText(FormatDisplayDecimal.getFormated(izvestaj.getNplgot(), true));
		txtCek.setText(FormatDisplayDecimal.getFormated(izvestaj.getNplcek(), true));
		txtKartica.setText(FormatDisplayDecimal.getFormated(izvestaj.getNplkar(), true));
	}
}
