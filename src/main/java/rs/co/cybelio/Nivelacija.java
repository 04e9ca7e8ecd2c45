/*
 * Builds a dialog where a price change is prepared article by article and then sent as one batch.
 * Typing in the editable combo queries KasaDataBaseSQLite for suggestions. Enter there loads the
 * chosen article into izabranArtikal, together with its stock and current price from
 * KlijentSession. Further Enter presses step focus through quantity, old price and new price to
 * the Upiši button, which turns the fields into a row of listaArtikala and redraws the table. The
 * other button hands the whole listaArtikala to KlijentSession and empties it only when that call
 * returns true.
 */
package rs.co.cybelio;

import db.ArtikalRacunBean;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class Nivelacija extends JDialog
{
	private static final long serialVersionUID = -5587878133826193346L;

	private JTextField editKolicina;
	private JTextField edStaraCena;
	private JTextField edNovaCena;
	private JTable table;
	private JComboBox<String> comboBoxArtikli;
	/**
	 * Refers to the combo's own editor component, so reading or setting its text is how the typed
	 * article is read and cleared.
	 */
	private JTextField editArtikal;

	/**
	 * Holds the pending rows in insertion order; AzurirajTabelu renders exactly this list and the
	 * send button submits it.
	 */
	private List<ArtikalNivelacijaBean> listaArtikala;
	/**
	 * Set by Enter in the article editor and read by dodajArtikal; it stays set after a row is
	 * added, until another Enter in the editor replaces it.
	 */
	private ArtikalKasaBean izabranArtikal;

	/**
	 * Standalone launcher that builds and shows the dialog on the event thread.
	 */
	public static void main(String[] args) 
	{
		EventQueue.invokeLater(new Runnable() 
		{
			public void run() 
			{
				try 
				{
					Nivelacija frame = new Nivelacija();
					frame.setVisible(true);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});
	}

	public Nivelacija() 
	{
		JScrollPane scrollPane = new JScrollPane();
		listaArtikala = new ArrayList<>();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(50, 50, 970, 495);

		table = new JTable();
		// The model must offer at least the seven columns configured below, since getColumn throws
		// for an index it does not have.
		table.setModel(new TabelaNivelacijaArtikala());
		
		table.setFont(new Font("Tahoma", Font.PLAIN, 20));
		table.setRowHeight(24);
		table.addKeyListener(new FrameKeyAdapter());

		// This renderer is the default for every column. Columns 0 and 3 to 6 each get their own
		// right-aligned instance below, because an alignment set on one shared renderer would
		// apply to every column using it.
		table.setDefaultRenderer(Object.class, new TabelaNivelacijaCellRenderer());


		TableColumn column = null;
		for (int i = 0; i < 7; i++) 
		{
			column = table.getColumnModel().getColumn(i);		// idx
			switch (i) 
			{
			case 0:
				column.setPreferredWidth(20);		
				DefaultTableCellRenderer dtcr = new TabelaNivelacijaCellRenderer();
				dtcr.setHorizontalAlignment(SwingConstants.RIGHT);
				column.setCellRenderer(dtcr);
				break;
			case 1:
				column.setPreferredWidth(100);		// kasa kod
				break;
			case 2:
				column.setPreferredWidth(400);		// artikal
				break;
			case 3:
				column.setPreferredWidth(150);		// kolicina
				dtcr = new TabelaNivelacijaCellRenderer();
				dtcr.setHorizontalAlignment(SwingConstants.RIGHT);
				column.setCellRenderer(dtcr);
				break;
			case 4:
				column.setPreferredWidth(150);		// stara cena
				dtcr = new TabelaNivelacijaCellRenderer();
				dtcr.setHorizontalAlignment(SwingConstants.RIGHT);
				column.setCellRenderer(dtcr);
				break;
			case 5:
				column.setPreferredWidth(150);		// nova cena
				dtcr = new TabelaNivelacijaCellRenderer();
				dtcr.setHorizontalAlignment(SwingConstants.RIGHT);
				column.setCellRenderer(dtcr);
				break;
			case 6:
				column.setPreferredWidth(100);		// razlika
				dtcr = new TabelaNivelacijaCellRenderer();
				dtcr.setHorizontalAlignment(SwingConstants.RIGHT);
				column.setCellRenderer(dtcr);
				break;
			}
		}
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		JButton btnUpisi = new JButton("Upiši");
		btnUpisi.setFont(new Font("Tahoma", Font.PLAIN, 16));
		// This action listener does nothing; rows are added only through the mouse click and Enter
		// key listeners below.
		btnUpisi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
			}
		});
		btnUpisi.addMouseListener(new MouseAdapter() 
		{
			@Override
			public void mouseClicked(MouseEvent e) 
			{
				dodajArtikal();
			}
		});
		btnUpisi.addKeyListener(new KeyAdapter() 
		{

			@Override
			public void keyPressed(KeyEvent e) 
			{
				int key = e.getKeyCode();
				if (key == KeyEvent.VK_ENTER) 
				{
					dodajArtikal();
				}
			}
		});
		
		JLabel lblKolicina = new JLabel("Kolicina");
		lblKolicina.setFont(new Font("Tahoma", Font.BOLD, 16));
		
		JLabel lblStaraCena = new JLabel("Stara cena");
		lblStaraCena.setFont(new Font("Tahoma", Font.BOLD, 16));
		
		JLabel lblNovaCena = new JLabel("Nova cena");
		lblNovaCena.setFont(new Font("Tahoma", Font.BOLD, 16));
		
		
		comboBoxArtikli = new JComboBox<String>() {
			private static final long serialVersionUID = 234234321L;

			@Override
			public void addNotify() {
				super.addNotify();
			}
		};
		comboBoxArtikli.setFont(new Font("Tahoma", Font.BOLD, 30));
		comboBoxArtikli.setEditable(true);
		// The model is still empty here, so -1 starts the combo with nothing selected.
		comboBoxArtikli.setSelectedIndex(-1);
		// The cast relies on the combo's editor component being a JTextField, as it is with the
		// default Swing editor; the key listeners below go on that field, not on the combo itself.
		editArtikal = (JTextField) comboBoxArtikli.getEditor().getEditorComponent();
		editArtikal.setText("");
		editArtikal.setFont(new Font("Tahoma", Font.BOLD, 16));
		editArtikal.setEnabled(true);
		editArtikal.setFont(new Font("Tahoma", Font.PLAIN, 16));
		editArtikal.setColumns(20);
		
		// ComboKeyHandler refreshes the suggestion popup while typing, and the separate handler
		// below loads the article on Enter.
		editArtikal.addKeyListener(new ComboKeyHandler(comboBoxArtikli));
		editArtikal.addKeyListener(new FrameKeyAdapter());
		
		// editKolicina and edStaraCena are only created further down in the constructor; this is
		// fine because the handler reads them only when a key is pressed.
		editArtikal.addKeyListener(new KeyAdapter() {
			
			@Override
			public void keyPressed(KeyEvent e) 
			{
				int key = e.getKeyCode();
				if (key == KeyEvent.VK_ENTER)
				{
					String sifraArtikla = editArtikal.getText();
					
					izabranArtikal = KasaDataBaseSQLite.getArtikalByString(sifraArtikla);
					// This old price is overwritten a few lines down by the price that
					// populateArtikal returns.
					edStaraCena.setText(FormatDisplayDecimal.getFormated(izabranArtikal.getCena_sa_pdv_om(), false));
					
					
					// Ovo je trazenje artikala na magacinu
					ArtikalRacunBean stanjeUMagacinu = KlijentSession.populateArtikal(izabranArtikal);
					// The quantity field is pre-filled with the current stock. Focus then moves to
					// it so the user can keep or change that value.
					editKolicina.setText(FormatDisplayDecimal.getFormated(stanjeUMagacinu.getStanje(), false));
					edStaraCena.setText(FormatDisplayDecimal.getFormated(stanjeUMagacinu.getCena_sa_pdv_om(), false));
					editKolicina.requestFocus();
					
				}
			
			}
		});		
		
		editKolicina = new JTextField();
		editKolicina.setHorizontalAlignment(SwingConstants.RIGHT);
		editKolicina.setFont(new Font("Tahoma", Font.PLAIN, 16));
		editKolicina.setColumns(10);
		editKolicina.addKeyListener(new FrameKeyAdapter());
		// Enter moves on to the old price. Together with the handlers on the two price fields,
		// Enter steps kolicina, stara cena, nova cena and then Upiši.
		editKolicina.addKeyListener(new KeyAdapter() {

			
			@Override
			public void keyPressed(KeyEvent e) 
			{
				int key = e.getKeyCode();
				if (key == KeyEvent.VK_ENTER)
				{
					edStaraCena.requestFocus();
				}
				
			}
		});
		// Selecting everything on focus lets a typed value replace the pre-filled one instead of
		// being appended to it.
		editKolicina.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent arg0) {
			}
			
			@Override
			public void focusGained(FocusEvent arg0) {
				editKolicina.selectAll();
			}
		});

		edStaraCena = new JTextField();
		edStaraCena.setFont(new Font("Tahoma", Font.PLAIN, 16));
		edStaraCena.setText("");
		edStaraCena.setHorizontalAlignment(SwingConstants.RIGHT);
		edStaraCena.setColumns(10);
		edStaraCena.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) 
			{
				int key = e.getKeyCode();
				if (key == KeyEvent.VK_ENTER)
				{
					edNovaCena.requestFocus();
				}
				
			}
		});
		edStaraCena.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent arg0) {
			}
			
			@Override
			public void focusGained(FocusEvent arg0) {
				edStaraCena.selectAll();
			}
		});
		
		
		edNovaCena = new JTextField();
		edNovaCena.setFont(new Font("Tahoma", Font.PLAIN, 16));
		edNovaCena.setHorizontalAlignment(SwingConstants.RIGHT);
		edNovaCena.setText("");
		edNovaCena.setColumns(10);
		edNovaCena.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) 
			{
				int key = e.getKeyCode();
				if (key == KeyEvent.VK_ENTER)
				{
					btnUpisi.requestFocus();
				}
				
			}
		});
		edNovaCena.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent arg0) {
			}
			
			@Override
			public void focusGained(FocusEvent arg0) {
				edNovaCena.selectAll();
			}
		});
		
		
		JLabel lblArtikal = new JLabel("ARTIKAL");
		lblArtikal.setFont(new Font("Tahoma", Font.PLAIN, 18));
		
		JButton btnNivelisi = new JButton("Izvrši nivelaciju cena");
		// The button is disabled while posaljiNivelaciju runs and re-enabled whatever it returns.
		// On false the list and the table are kept, so the same batch can be sent again.
		btnNivelisi.addMouseListener(new MouseAdapter() 
		{

			@Override
			public void mouseClicked(MouseEvent e) 
			{
				btnNivelisi.setEnabled(false);
				if (KlijentSession.posaljiNivelaciju(listaArtikala))
				{
					listaArtikala.clear();
					AzurirajTabelu();
				}
				btnNivelisi.setEnabled(true);
			}
		});
		btnNivelisi.setFont(new Font("Tahoma", Font.PLAIN, 18));
				
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(lblArtikal, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(editKolicina, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(10)
									.addComponent(lblKolicina)))
							.addGap(17)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(edStaraCena, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblStaraCena))
							.addGap(10)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblNovaCena)
								.addGroup(groupLayout.createSequentialGroup()
									.addComponent(edNovaCena, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(btnUpisi)
									.addGap(83)
									.addComponent(btnNivelisi))))
						.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 918, GroupLayout.PREFERRED_SIZE)
						.addComponent(comboBoxArtikli, GroupLayout.PREFERRED_SIZE, 651, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblArtikal, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addGap(4)
					.addComponent(comboBoxArtikli, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addGroup(groupLayout.createSequentialGroup()
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblKolicina)
								.addComponent(lblStaraCena)
								.addComponent(lblNovaCena))
							.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
									.addComponent(edNovaCena, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(btnUpisi))
								.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
									.addComponent(edStaraCena, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(editKolicina, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGroup(groupLayout.createSequentialGroup()
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnNivelisi)
							.addPreferredGap(ComponentPlacement.UNRELATED)))
					.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		scrollPane.setViewportView(table);
		getContentPane().setLayout(groupLayout);

	}
	
	/**
	 * Builds one row from izabranArtikal plus the three text fields, appends it, and resets the
	 * inputs for the next article.
	 */
	private void dodajArtikal()
	{
		// no row without an article chosen with Enter
		if (izabranArtikal == null)
			return;
		ArtikalNivelacijaBean artikal = new ArtikalNivelacijaBean();
		artikal.setIdagencija(izabranArtikal.getIdagencija());
		artikal.setIdartikal(izabranArtikal.getIdartikal());
		artikal.setKasakod(izabranArtikal.getKasakod());
		artikal.setNaziv(izabranArtikal.getNaziv());
		// Empty or non-numeric text makes new BigDecimal throw NumberFormatException, so no row is
		// added and the fields keep their values. A comma decimal such as "2,5" also fails here,
		// unlike the quantity prefix in ComboKeyHandler, which converts the comma to a dot.
		artikal.setKolicina(new BigDecimal(editKolicina.getText()));
		artikal.setStara_cena(new BigDecimal(edStaraCena.getText()));
		artikal.setNova_cena(new BigDecimal(edNovaCena.getText()));
		
		listaArtikala.add(artikal);
		AzurirajTabelu();

		editArtikal.setText("");
		editKolicina.setText("");
		edStaraCena.setText("");
		edNovaCena.setText("");
		// Focus returns to the article editor so the next article can be entered straight away.
		editArtikal.requestFocus();
	}
	
	/**
	 * Rebuilds the whole table from listaArtikala on each call instead of appending. Rows are
	 * therefore renumbered from 1, and an empty list leaves an empty table.
	 */
	private void AzurirajTabelu()
	{
		TabelaNivelacijaArtikala tableModel = (TabelaNivelacijaArtikala) table.getModel();

		if (tableModel == null)
		{
			return;
		}
		tableModel.setRowCount(0);
		Integer i = 0;

	    // Each slot is replaced below by a seven-element row, so the inner width of 6 given here
	    // is not what the table receives.
	    String[][] redovi = new String[listaArtikala.size()][6];
	    for (ArtikalNivelacijaBean item : listaArtikala)
	    {
			String[] data = new String[7];
			i = i + 1;
			// i counts from 1 to give the displayed row number, and i-1 is the matching slot in
			// redovi.
			data[0] = i.toString();
			data[1] = item.getKasakod().toString();
			data[2] = item.getNaziv();
			data[3] = FormatDisplayDecimal.getFormated(item.getKolicina(), true);
			data[4] = FormatDisplayDecimal.getFormated(item.getStara_cena(), true);
			data[5] = FormatDisplayDecimal.getFormated(item.getNova_cena(), true);
			// The difference is quantity times the price change, for example 10 × (120 − 100) =
			// 200; a price cut gives a negative value.
			data[6] = FormatDisplayDecimal.getFormated(item.getKolicina().multiply(item.getNova_cena().subtract(item.getStara_cena()) ), true);
			
			redovi[i-1] = data;
	    }
        // setData is static, so the rows are stored on the class rather than on tableModel;
        // fireTableDataChanged then makes the table re-read them.
        TabelaNivelacijaArtikala.setData(redovi);
    	table.setModel(tableModel);
        tableModel.fireTableDataChanged();
		
	}

	
	/**
	 * Turns what is typed in the article editor into suggestions for the combo popup; list holds
	 * the current suggestion strings and is shared by keyTyped and keyPressed.
	 */
	class ComboKeyHandler extends KeyAdapter 
	{
		private final JComboBox comboBox;
		private final List<String> list = new ArrayList<>();
		/**
		 * Set by Enter or Escape in keyPressed and reset by any other key, so the deferred update
		 * in keyTyped hides the popup after those two keys.
		 */
		private boolean shouldHide;

		public ComboKeyHandler(JComboBox combo) 
		{
			this.comboBox = combo;
			// The combo has no items when the dialog creates this handler, so list starts empty.
			for (int i = 0; i < comboBox.getModel().getSize(); i++)
				list.add((String) comboBox.getItemAt(i));
		}

		public void keyTyped(final KeyEvent e) 
		{
			// The work is deferred to the event queue because keyTyped fires before the typed
			// character reaches the field's text.
			EventQueue.invokeLater(new Runnable() 
			{
				public void run() 
				{
					String text = ((JTextField) e.getComponent()).getText();
					
					String sifraArtikla = text;
					String kolicinaArtikla = editKolicina.getText();
					// A "quantity*code" entry is split at the first '*'. For example, "2,5*860123"
					// puts 2.5 into the quantity field and leaves 860123 in the editor. A '*' in
					// first position (p == 0) stays part of the code.
					int p = sifraArtikla.indexOf('*');
					if (p > 0)
					{
						kolicinaArtikla = sifraArtikla.substring(0, p);
						kolicinaArtikla = kolicinaArtikla.replaceAll(",", ".");
						sifraArtikla = sifraArtikla.substring(p + 1);
						editKolicina.setText(kolicinaArtikla);
						((JTextField) e.getComponent()).setText(sifraArtikla);
						text = sifraArtikla;
					}

					// This local search result is separate from the dialog's listaArtikala of
					// pending rows. An SQLException leaves it empty, so no suggestions appear.
					List<ArtikalKasaBean> listaArtikala = new ArrayList<ArtikalKasaBean>();
					try {
						listaArtikala = KasaDataBaseSQLite.findArtikal(sifraArtikla);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					
					// An all-digit entry is treated as a code, and each hit adds both its barcode
					// and its cash-register code; any other entry adds names. An empty entry also
					// counts as all digits.
					boolean barkod = true;
					for (int i = 0; i < sifraArtikla.length(); i++)
					{
						char ch = sifraArtikla.charAt(i);
						if (!Character.isDigit(ch))
							barkod = false;
						
					}

					list.clear();
					for(ArtikalKasaBean artikalKasaBean : listaArtikala)
					{
						String str1 = artikalKasaBean.getNaziv();
						
						if (barkod)
						{
							str1 = artikalKasaBean.getBarkod();
							list.add(str1);
							str1 = artikalKasaBean.getKasakod();
							list.add(str1);
							
							continue;
						}
						list.add(str1);
						
					}
					// With an empty entry the whole list becomes the model, but the popup stays
					// hidden.
					if (sifraArtikla.isEmpty())
					{
						String[] array =  list.toArray(new String[list.size()]);
						ComboBoxModel<String> m = new DefaultComboBoxModel<>(array);
						setSuggestionModel(comboBox, m, sifraArtikla);
						
						comboBox.hidePopup();
					} else
					{
						// getSuggestedModel copies every entry of list without filtering by text.
						// The popup therefore shows all strings built from the search hits, and it
						// is hidden only when there are none or after Enter or Escape.
						ComboBoxModel<String> m = getSuggestedModel(list, text);
						if (m.getSize() == 0 || shouldHide) {
							comboBox.hidePopup();
						} else {
							setSuggestionModel(comboBox, m, text);
							comboBox.showPopup();
						}
					}
				}
			});
		}

		public void keyPressed(KeyEvent e) {
			JTextField textField = (JTextField) e.getComponent();
			String text = textField.getText();
			shouldHide = false;
			switch (e.getKeyCode()) {
			// Right arrow completes the text to the first suggestion that starts with it.
			case KeyEvent.VK_RIGHT:
				for (String s : list) {
					if (s.startsWith(text)) {
						textField.setText(s);
						return;
					}
				}
				break;
			// Enter adds the typed text if it is not already suggested, keeps list sorted, and
			// marks the popup to be hidden.
			case KeyEvent.VK_ENTER:
				if (!list.contains(text)) 
				{
					list.add(text);
					Collections.sort(list);
					setSuggestionModel(comboBox, getSuggestedModel(list, text), text);
				}
				shouldHide = true;
				
				break;
			case KeyEvent.VK_ESCAPE:
				shouldHide = true;
				break;
			}
		}

		/**
		 * Swapping the model and selecting -1 can change the editor's text, so the typed string is
		 * written back last.
		 */
		private void setSuggestionModel(JComboBox comboBox, ComboBoxModel<String> mdl, String str) {
			comboBox.setModel(mdl);
			comboBox.setSelectedIndex(-1);
			((JTextField) comboBox.getEditor().getEditorComponent()).setText(str);
		}

		private ComboBoxModel<String> getSuggestedModel(List<String> list, String text) {
			DefaultComboBoxModel<String> m = new DefaultComboBoxModel<>();
			for (String s : list) 
			{
				m.addElement(s);
			}
			
			return m;
		}
	}
	/**
	 * Sets the background on every call because one component paints many cells: the table
	 * background normally, and the selection background for selected rows.
	 */
	public class TabelaNivelacijaCellRenderer extends DefaultTableCellRenderer 
	{
		private static final long serialVersionUID = -2069105944619704598L;

		public TabelaNivelacijaCellRenderer() 
		{
			super();
		}


		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			Component cellComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);
			
			cellComponent.setBackground(table.getBackground());
			
			if (isSelected) 
				cellComponent.setBackground(table.getSelectionBackground());
			
			
			return cellComponent;
			
		}
	}	

	class FrameKeyAdapter extends KeyAdapter
	{

		@Override
		public void keyPressed(KeyEvent e) 
		{
			@SuppressWarnings("unused")
			int key = e.getKeyCode();
			
		}
		
	}
}
