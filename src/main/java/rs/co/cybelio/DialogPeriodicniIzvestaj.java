/*
 * Asks for a period as two DDMMGGGG dates and, when both pass the checks, asks the register
 * through KlijentHCP for a periodic report over that period. Clicking OK, pressing Enter on OK,
 * and pressing Enter wherever the default button takes it all go through posaljiKomandu. That
 * method checks each date with proveriDatum, then checks the order of the two, before sending. A
 * failure only shows a message. The dialog stays open after sending as well; only Cancel or
 * closing the window disposes it.
 */
package rs.co.cybelio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class DialogPeriodicniIzvestaj extends JDialog {

	private static final long serialVersionUID = -8758764434533471489L;
	private final JPanel contentPanel = new JPanel();
	private JTextField odDatuma;
	private JTextField doDatuma;
	private JButton okButton;


	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			DialogPeriodicniIzvestaj dialog = new DialogPeriodicniIzvestaj();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public DialogPeriodicniIzvestaj() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		
		// Fixed size. The inner grid is given a preferred size of 400 by 100 so that its two
		// columns of labels and fields fit.
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setLayout(new FlowLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(400, 100));
		contentPanel.add(panel);
		panel.setLayout(new GridLayout(0, 2, 0, 0));
		
		JLabel lblOdDatuma = new JLabel("Periodicni izve\u0161taj za period od ");
		panel.add(lblOdDatuma);
		

		odDatuma = new JTextField();
		odDatuma.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(odDatuma);
		odDatuma.setColumns(10);
		
		JLabel lblDoDatuma = new JLabel("Do perioda");
		lblDoDatuma.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(lblDoDatuma);
		
		doDatuma = new JTextField();
		doDatuma.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.add(doDatuma);
		doDatuma.setColumns(10);
		
		// Blank cell that puts the format hint in the right-hand column of the two-column grid,
		// under the date fields.
		JLabel lblPrazno = new JLabel("");
		panel.add(lblPrazno);
		
		JLabel lblFormatDdmmgggg = new JLabel("FORMAT: DDMMGGGG");
		lblFormatDdmmgggg.setHorizontalAlignment(SwingConstants.CENTER);
		lblFormatDdmmgggg.setToolTipText("Format mora biti dan mesec godina");
		panel.add(lblFormatDdmmgggg);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				okButton = new JButton("OK");
				// Enter while OK has focus sends the command once: the key is consumed, so the
				// default button does not send it again. Other keys send nothing.
				okButton.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent arg0) {
						if (arg0.getKeyCode() == KeyEvent.VK_ENTER) {
							arg0.consume();
							posaljiKomandu();
						}
					}
				});
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						posaljiKomandu();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// As the default button, OK also receives Enter typed in either date field, so the
				// operator can submit from the keyboard.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				// Enter while Cancel has focus closes the dialog and does not reach the default button.
				cancelButton.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent arg0) {
						if (arg0.getKeyCode() == KeyEvent.VK_ENTER) {
							arg0.consume();
							dispose();
						}
					}
				});
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

	private void posaljiKomandu(){
		// The text is read as typed, without trimming, so a leading or trailing space makes the
		// length check fail.
		String oddatuma = odDatuma.getText(); 
		String dodatuma = doDatuma.getText();

		
		// proverava da li je format datuma dobar
		if(proveriDatum(oddatuma) && proveriDatum(dodatuma) ){
			
			// datumi se porede u obliku GGGGMMDD
			Integer odDat = Integer.parseInt(oddatuma.substring(4, 8) + oddatuma.substring(2, 4) + oddatuma.substring(0, 2));
			Integer doDat = Integer.parseInt(dodatuma.substring(4, 8) + dodatuma.substring(2, 4) + dodatuma.substring(0, 2));
			// Reordering to GGGGMMDD makes numeric order match calendar order, because the year
			// digits lead, then the month, then the day. A start after the end is refused. Equal
			// dates pass and give a one-day period.
			if(odDat>doDat)
				JOptionPane.showMessageDialog(null, "Nije dobar format datuma. Mora biti 10 cifara, bez znakova i razmaka.");
			else{
				// poslati komandu kasi
				KlijentHCP k = new KlijentHCP();
					// The report is requested with the strings in their typed DDMMGGGG form, not
					// with the reordered numbers.
					k.getPeriodicniIzvestaj(oddatuma, dodatuma);
			}
				
		} else{
			// mora biti dobar format datuma, 8 cifara
			JOptionPane.showMessageDialog(null, "Nije dobar format datuma. Mora biti 10 cifara, bez znakova i razmaka.");
		}
		
	}
	/**
	 * Accepts exactly eight characters whose parts are in range: day 1 to 31, month 1 to 12 and
	 * year 2000 to 3000. Each part is checked alone, so the day is not compared with the length of
	 * its month. A part that does not parse returns false through the catch.
	 */
	private boolean proveriDatum(String dt){
		
		// Checking the length first also keeps the substring calls below inside the string.
		if(dt.length()!=8) return false;
		
		try {
			// provera dani
			String dd = dt.substring(0,2);
			Integer dan = Integer.parseInt(dd);
			if(dan<1 || dan>31) return false;
			
			
			String mm = dt.substring(2, 4);
			Integer mesec = Integer.parseInt(mm);
			if(mesec<1||mesec>12) return false;
			
			String gg = dt.substring(4, 8);
			Integer godina = Integer.parseInt(gg);
			if (godina < 2000 || godina > 3000) return false;
		} catch (NumberFormatException e) {
			return false;
		}
		
		return true;		
		
	}
}
