/*
 * Shows three caption-and-value label rows and an OK button in a dialog that stays on top of other
 * windows. The value labels are private and set to "0,00" at construction. The OK button is the
 * root pane's default button, so Enter presses it.
 */
package rs.co.cybelio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.eclipse.wb.swing.FocusTraversalOnArray;

public class DialogIzvestajKusur extends JDialog {

	private static final long serialVersionUID = 3570830168299409759L;
	private final JPanel contentPanel = new JPanel();
	private JLabel lblIznosZaNaplatu;
	private JLabel txtIznosZaNaplatu;
	private JLabel lblUplaceno;
	private JLabel txtUplaceno;
	private JLabel lblKusur;
	private JLabel txtKusur;
	private JPanel buttonPane;
	private JButton okButton;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Opens the dialog on its own with the starting values.
		try {
			DialogIzvestajKusur dialog = new DialogIzvestajKusur();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public DialogIzvestajKusur() {
		setFont(new Font("Dialog", Font.PLAIN, 18));
		// Keeps the dialog above other windows, including the one that opened it.
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// GridLayout fills row by row, so adding each caption right before its value puts the two
		// side by side in one row; reordering the adds would break the pairing.
		contentPanel.setLayout(new GridLayout(3, 2, 0, 0));
		{
			lblIznosZaNaplatu = new JLabel("Iznos za naplatu:");
			lblIznosZaNaplatu.setFont(new Font("Tahoma", Font.PLAIN, 20));
			contentPanel.add(lblIznosZaNaplatu);
		}
		{
			// Starts as "0,00", in the same comma-decimal form as the other two value labels.
			txtIznosZaNaplatu = new JLabel("0,00");
			txtIznosZaNaplatu.setFont(new Font("Tahoma", Font.PLAIN, 20));
			contentPanel.add(txtIznosZaNaplatu);
		}
		{
			lblUplaceno = new JLabel("Uplaćeno:");
			lblUplaceno.setFont(new Font("Tahoma", Font.PLAIN, 20));
			contentPanel.add(lblUplaceno);
		}
		{
			txtUplaceno = new JLabel("0,00");
			txtUplaceno.setFont(new Font("Tahoma", Font.PLAIN, 20));
			contentPanel.add(txtUplaceno);
		}
		{
			lblKusur = new JLabel("Kusur:");
			lblKusur.setFont(new Font("Tahoma", Font.PLAIN, 20));
			contentPanel.add(lblKusur);
		}
		{
			txtKusur = new JLabel("0,00");
			txtKusur.setFont(new Font("Tahoma", Font.PLAIN, 20));
			contentPanel.add(txtKusur);
		}
		{
			buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				okButton = new JButton("OK");
				okButton.setFont(new Font("Tahoma", Font.PLAIN, 18));
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
		}
		// Fixes the focus order to this array, running from the content pane through each label to
		// the OK button.
		setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{getContentPane(), contentPanel, lblIznosZaNaplatu, txtIznosZaNaplatu, lblUplaceno, txtUplaceno, lblKusur, txtKusur, buttonPane, okButton}));
	}

}
