/*
 * A Swing cash-register window for building the open bill held in the static racunBean, which is
 * stored through KasaDataBaseSQLite and redrawn from the database by AzurirajTabelu after each
 * change. Keys drive the bill. Enter in the code field adds an item, with an optional
 * "quantity*code" prefix. ESC rebuilds the xml Racun and opens payment, HOME edits the selected
 * line's quantity, DELETE cancels a line by adding it back with a negative quantity, and INSERT
 * closes an empty bill. Listeners for payment, quantity change, connection and article loading
 * feed back into the same fields. The price runner is started last, so its callback finds the
 * widgets built.
 */
package rs.co.cybelio;

import db.ArtikalRacunBean;
import db.RacunBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.eclipse.wb.swing.FocusTraversalOnArray;

import xml.Artikal;
import xml.ListaArtikala;
import xml.ProdatArtikal;
import xml.Racun;
import xml.Vats;

public class KasaForma extends JFrame
{
	private static final long serialVersionUID = 7450681688789962577L;
	/**
	 * Relative to the working directory; "Osveži artikle u kasi" writes the marshalled article
	 * list here after sending it to the device.
	 */
	private static final String FILE_NAME = "./base.xml";
	
	private JPanel gornjiPane;
	private JProgressBar progressBar;
	private JScrollPane tableScrollPane;
	private JTable tableArtikli;
	private JPanel glavniPane;
	
	private JComboBox<String> comboBoxArtikali;
	private JTextField editArtikal;
	private JTextField editKolicina;
	private JMenuItem menuZurnal;
	private JPanel panelProgressBar;
	private static DBListener dbListener;
	private static NaplataListener naplataListener;
	private static KonekcijaListener konekcijaListener;
	private static IzmeniKolicinuListener izmeniKolicinuListener;
	/**
	 * xml form of the current bill, handed to DialogNaplata. ESC clears and refills it from the
	 * database each time, so items never pile up across attempts.
	 */
	private static Racun racun=new Racun();
	/**
	 * Set at class load to the last unpaid bill. It is static, so the listeners and key handlers
	 * share it, and it is replaced after a payment or an INSERT.
	 */
	public static RacunBean racunBean=KasaDataBaseSQLite.getLastNeplacenRacun();
	private JLabel lblVrednostRacuna;
	/**
	 * Current bill total shown in lblVrednostRacuna. ESC, HOME, INSERT and DELETE test it against
	 * zero to decide whether the bill holds anything.
	 */
	private BigDecimal vrednost;
		
	private static MojCircle panelKrug;
	private DialogNaplata dialogNaplata;
	private DialogIzmeniKolicinu dialogIzmeniKolicinu;
	String [] arraySifreArtikala={"1","1231221","1123322"};
	/**
	 * Zero-based table rows whose bill line has storno 1, rebuilt by every AzurirajTabelu; the
	 * cell renderer tints these rows.
	 */
	private ArrayList <Integer> storniraniArtikli=new ArrayList<Integer>();
	/**
	 * Bill lines in the same order as the table rows, so a selected row index maps straight to its
	 * ArtikalRacunBean for HOME and DELETE.
	 */
	private List<ArtikalRacunBean> zadnjaListaArtikala;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		// The frame is built and shown on the event thread. 1024x800 is the restored size, and
		// OR-ing MAXIMIZED_BOTH into the current state then opens it maximized.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{  
					KasaForma frame = new KasaForma();
					frame.setSize(1024,800);
					frame.setExtendedState( frame.getExtendedState()|KasaForma.MAXIMIZED_BOTH);
					frame.setVisible(true);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	class Runner extends Thread
	{
		public Runner()
		{
		}
		public void run()
		{
			super.run();
		}
	}
	/**
	 * Create the frame.
	 */
	public KasaForma()
	{
		// The constructor makes sure the current bill has a database row, then creates the
		// listeners. It builds the menus, the table, the entry area and the layouts, fills the
		// table once, and finally starts the price runner.
		setTitle("MFP Kasa");
		addKeyListener(new FrameKeyAdapter());
		// racunBean may come from getLastNeplacenRacun without a stored row; getRacun returning
		// null means it must be inserted before lines can be added to it.
		if(KasaDataBaseSQLite.getRacun(racunBean.getIdracun())==null)
			KasaDataBaseSQLite.addRacun(racunBean);
		glavniPane = new JPanel();
		glavniPane.addKeyListener(new FrameKeyAdapter());
		glavniPane.setBorder(new EmptyBorder(2, 2, 2, 2));
		glavniPane.setPreferredSize(new Dimension(1000, 700));
		// Receives the results of KasaAPP.getCeneRunner. Only the article event does any work
		// here; the tariff events are ignored.
		dbListener =new DBListener()
		{
			@Override
			public void stigliArtikliEvent(DBEvent evt,ArtikalKasaBean[] artikli) {
				System.out.println("stigliArtikliEvent");
				// Once the articles have arrived, this hides the progress panel and opens the code
				// field for input. Hiding this panel is also what unlocks the Nivelacija menu
				// item. The event comes on the runner's thread, so the Swing work is handed to the
				// event thread.
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						if(progressBar!=null)
							progressBar.setValue(100);
						if(panelProgressBar!=null)
							panelProgressBar.setVisible(false);
						if(editArtikal!=null)
						{
							editArtikal.setEnabled(true);
							editArtikal.requestFocus();
						}
					}
				});
			}
			@Override
			public void stigleVrste_TarifaEvent(DBEvent evt, Vrsta_TarifeBean[] vrsta_TarifaBean) {
				
			}
			@Override
			public void stigleTarifeEvent(DBEvent evt, TarifeBean[] tarifeBean) {
				
			}
		};
		// The listener is registered before the progress bar and editor exist, and the runner is
		// started at the end of the constructor, once they do; stigliArtikliEvent still checks
		// each field for null.
		KasaAPP.getCeneRunner.addDBListener(dbListener);
		// The color comes from KlijentSession.getPovezan() rather than the povezan argument: green
		// when connected, red otherwise.
		konekcijaListener =new KonekcijaListener()
		{
			@Override
			public void puklaKonekcija(KonekcijaEvent evt,Boolean povezan)
			{
				Color bojaKruga=Color.GREEN;
				if(!KlijentSession.getPovezan())
					bojaKruga=Color.RED;
				panelKrug.setBoja(bojaKruga);
				panelKrug.repaint();
			}
		};
		KlijentSession.addKonekcijaListener(konekcijaListener);
		naplataListener=new   NaplataListener() {
			@Override
			public void placenRacun(NaplataEvent evt, RacunBean racunBean)
			{
				// ESC registers this listener each time it opens the payment dialog, after removing
				// it, so it is registered once and fires once per payment. It removes itself here,
				// then opens the next new bill and shows it.
				DialogNaplata.removeNaplataListener(KasaForma.naplataListener);
				KasaForma.racunBean=KasaDataBaseSQLite.getNextNewRacun();
				KasaDataBaseSQLite.addRacun(KasaForma.racunBean);
				AzurirajTabelu();
			}
		};
		
		// HOME adds this listener before each quantity dialog. It removes itself when it fires,
		// then refreshes the table so the new quantity and total show.
		izmeniKolicinuListener=new   IzmeniKolicinuListener() {
			@Override
			public void izmeniKolicinu(IzmeniKolicinuEvent evt)
			{
				DialogIzmeniKolicinu.removeIzmeniKolicinuListener(KasaForma.izmeniKolicinuListener);
				AzurirajTabelu();
			}
		};
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// windowClosing runs before EXIT_ON_CLOSE takes effect. Here logout is called
		// unconditionally and the process exits, while "Kraj rada" logs out only when connected
		// and logged in.
		addWindowListener(new java.awt.event.WindowAdapter() {
		    @Override
		    public void windowClosing(java.awt.event.WindowEvent e) {
                KlijentSession.logout();
                System.exit(0);           
		    }
		});
		
		JMenu menu = new JMenu();

		//Build the first menu.
		menu.setMnemonic(KeyEvent.VK_A);
		menu.getAccessibleContext().setAccessibleDescription("Žurnal");
		menu.addKeyListener(new KeyAdapter() {
					@Override
					public void keyTyped(KeyEvent e) 
					{
					}
				});
		menu.setText("Meni");
		menuZurnal = new JMenuItem("Žurnal",
				KeyEvent.VK_Z);
		menuZurnal.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Each report item makes its own KlijentHCP and issues a single request on it;
				// nothing is kept between calls.
				KlijentHCP k=new KlijentHCP();
				k.getZurnal();
			}
		});
		menuZurnal.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_Z, ActionEvent.ALT_MASK));
		menuZurnal.getAccessibleContext().setAccessibleDescription(
				"Žurnal...");

		//a group of JMenuItems
		JMenuItem menuDnevniIzvestaj = new JMenuItem("Dnevni izveštaj"
				);
		menuDnevniIzvestaj.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_D, ActionEvent.ALT_MASK));
		menuDnevniIzvestaj.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				KlijentHCP k=new KlijentHCP();
				k.getDnevniIzvestaj();
			}
		});
		menu.add(menuDnevniIzvestaj);
		JMenuItem menuPresekStanja = new JMenuItem("Presek stanja");
		menuPresekStanja.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_S, ActionEvent.ALT_MASK));
		menuPresekStanja.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				KlijentHCP k=new KlijentHCP();
				k.getPresekStanja();
			}
		});
		menu.add(menuPresekStanja);
		JMenuItem menuPeriodicniIzvestaj = new JMenuItem("Periodični izveštaj");
		menuPeriodicniIzvestaj.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_I, ActionEvent.ALT_MASK));
		menuPeriodicniIzvestaj.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Modal, so setVisible blocks this handler until the dialog closes.
				DialogPeriodicniIzvestaj d=new DialogPeriodicniIzvestaj();
				d.setModal(true);
				d.setVisible(true);
			}
		});
		menu.add(menuPeriodicniIzvestaj);


		JMenuItem menuProdatiArtikli = new JMenuItem("Prodati artikli");
		menuProdatiArtikli.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				KlijentHCP k=new KlijentHCP();
				k.getProdati_artikli();
			}
		});
		menu.add(menuProdatiArtikli);		
		
		JMenuItem menuDnevniIzvestajProdateRobe = new JMenuItem("Dnevni izveštaj prodate robe");
		menuDnevniIzvestajProdateRobe.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_R, ActionEvent.ALT_MASK));
		menuDnevniIzvestajProdateRobe.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				DialogDnevniIzvestaj d=new DialogDnevniIzvestaj();
				d.setModal(true);
				d.setVisible(true);
			}
		});
		menu.add(menuDnevniIzvestajProdateRobe);		
		menu.add(menuZurnal);

		//a group of JMenuItems
		ImageIcon icon = createImageIcon("/zupcanik18.gif");
		JMenuItem menuOsveziArtikleUKasi = new JMenuItem(
				"Osveži artikle u kasi"
				, icon
				);
		
		menuOsveziArtikleUKasi.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// Fetches the tax rates as XML and unmarshals them into Vats. It turns every local
				// article into an xml Artikal with those rates and marshals the list to a
				// formatted string. It clears the device's articles, sends the list, and saves the
				// same list to FILE_NAME. Only JAXB and XML stream errors are caught and printed.
				try {
					KlijentHCP k=new KlijentHCP();
					String poreskeStope = k.getPoreske_Stope();

					// unmarshal the tax rates received from the device into Vats
					JAXBContext context = JAXBContext.newInstance(Vats.class);
					Unmarshaller unMarshaller = context.createUnmarshaller();
					StringReader reader = new StringReader(poreskeStope);
					XMLInputFactory xif = XMLInputFactory.newFactory();
					// These settings keep the reader from processing DTDs or resolving external
					// entities in the text received from the device.
					xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
					xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
					XMLStreamReader xsr = xif.createXMLStreamReader(reader);
					Vats vatBean = (Vats) unMarshaller.unmarshal(xsr);

					JAXBContext jaxbContext = JAXBContext.newInstance(ListaArtikala.class);
					Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
					jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

					
					List<ArtikalKasaBean> listaArtikala =KasaDataBaseSQLite.listaArtikala();
					ListaArtikala xListaArtikala=new ListaArtikala();
					for (ArtikalKasaBean item : listaArtikala) {
						Artikal artikal =new Artikal(item,vatBean);
						xListaArtikala.getListaArtikala().add(artikal);
					}
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					jaxbMarshaller.marshal(xListaArtikala, os);
					// JAXB marshals in UTF-8 by default, so the bytes are decoded with the same
					// charset.
					String rezultat = os.toString(StandardCharsets.UTF_8);
					// All articles are deleted on the device before the new list is sent, and the
					// local file is written only after the send call returns.
					k.getObrisiSveArtikle();
					
					System.out.println( rezultat);
					k.sendToHCPArtikle(rezultat);
					jaxbMarshaller.marshal(xListaArtikala, new File(FILE_NAME));
				} catch (JAXBException e) {
					e.printStackTrace();
				} catch (XMLStreamException e) {
					e.printStackTrace();
				}
			}
		});
		menuOsveziArtikleUKasi.setMnemonic(KeyEvent.VK_Z);
		menu.add(menuOsveziArtikleUKasi);
		
		JMenuItem kraj = new JMenuItem("Kraj rada");
		kraj.setAccelerator(KeyStroke.getKeyStroke(
		        KeyEvent.VK_F4, ActionEvent.ALT_MASK));
		kraj.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// The exit happens whether or not logout was needed.
				if(KlijentSession.getPovezan() && KlijentSession.getPrijavljen())
					KlijentSession.logout();
				System.exit(0);
			}
		});
		
		JMenuBar menuBar = new JMenuBar();
		menu.add(kraj);
		menuBar.add(menu);
		
		// From here on, menu refers to this second menu; the first is already in menuBar, and the
		// focus order below lists this second one.
		menu = new JMenu("Dodatne opcije");
		menu.setMnemonic(KeyEvent.VK_N);
		menu.getAccessibleContext().setAccessibleDescription(
				"Samo nivelise robu u maloprodaji");
		JMenuItem menuNivelacijaArtikala = new JMenuItem("Nivelacija artikala u MALOPRODAJI");
		menuNivelacijaArtikala.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_W, ActionEvent.ALT_MASK));
		menuNivelacijaArtikala.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The progress panel is hidden only by stigliArtikliEvent, so leveling stays
				// closed until the articles have arrived.
				if(!panelProgressBar.isVisible())
				{
					Nivelacija n=new Nivelacija();
					n.setModal(true);
					n.setVisible(true);
				}
			}
		});
		menu.add(menuNivelacijaArtikala);
		menuBar.add(menu);
		
		setJMenuBar(menuBar);

		tableArtikli=new JTable();
		// The model's rows are supplied by TabelaProdatiArtikli.setData in AzurirajTabelu, not
		// through this instance.
		tableArtikli.setModel(new TabelaProdatiArtikli());
		tableArtikli.setFont(new Font("Tahoma", Font.PLAIN, 20));
		tableArtikli.setRowHeight(24);
		tableArtikli.addKeyListener(new FrameKeyAdapter());

		// Column 0 shows the row number, 1 the cash code, 2 the name, 3 the quantity, 4 the price,
		// 5 the line total and 6 the article cash code, as AzurirajTabelu fills them. The loop
		// needs the model to have at least seven columns, or getColumn throws. Each numeric column
		// gets its own right-aligned renderer instance.
		tableArtikli.setDefaultRenderer(Object.class, new TabelaArtikliCellRenderer());

		javax.swing.table.TableColumn column = null;
		for (int i = 0; i < 7; i++) 
		{
			column = tableArtikli.getColumnModel().getColumn(i);
			switch (i)
			{
			case 0:
				column.setPreferredWidth(20);
				DefaultTableCellRenderer dtcr = new TabelaArtikliCellRenderer();
				dtcr.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
				column.setCellRenderer(dtcr);
				break;
			case 1:
				column.setPreferredWidth(100);
				break;
			case 2:
				column.setPreferredWidth(400);
				break;
			case 3:
				column.setPreferredWidth(150);
				dtcr = new TabelaArtikliCellRenderer();
				dtcr.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
				column.setCellRenderer(dtcr);
				break;
			case 4:
				column.setPreferredWidth(150);
				dtcr = new TabelaArtikliCellRenderer();
				dtcr.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
				column.setCellRenderer(dtcr);
				break;
			case 5:
				column.setPreferredWidth(150);
				dtcr = new TabelaArtikliCellRenderer();
				dtcr.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
				column.setCellRenderer(dtcr);
				break;
			case 6:
				column.setPreferredWidth(100);
				dtcr = new TabelaArtikliCellRenderer();
				dtcr.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
				column.setCellRenderer(dtcr);
				break;
			default:
				break;
			}
		}
		
		tableArtikli.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		tableScrollPane=new JScrollPane(tableArtikli);

		JLabel labelArtikal = new JLabel("ARTIKAL");
		labelArtikal.setFont(new Font("Tahoma", Font.PLAIN, 18));

		lblVrednostRacuna = new JLabel("0,00");
		lblVrednostRacuna.setHorizontalAlignment(SwingConstants.RIGHT);
        // Shows the total of a bill resumed from an earlier session before any key is pressed.
        vrednost = KasaDataBaseSQLite.getVrednostProdaje(racunBean);
		lblVrednostRacuna.setText(FormatDisplayDecimal.getFormated(vrednost, true));
		lblVrednostRacuna.setFont(new Font("Tahoma", Font.PLAIN, 30));


		gornjiPane = new JPanel();
		gornjiPane.setPreferredSize(new Dimension(900, 600));
		tableScrollPane.setPreferredSize(new Dimension(900, 600));
		// The entry area sits on top and the sold-items table below. setEnabled(false) further
		// down locks the divider.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				gornjiPane,tableScrollPane);
		splitPane.setPreferredSize(new Dimension(1000, 600));

		comboBoxArtikali = new JComboBox<String>(){
			private static final long serialVersionUID = 234234321L;
			public void addNotify() {
				super.addNotify();
			}
		};

		comboBoxArtikali.setFont(new Font("Tahoma", Font.BOLD, 30));
		comboBoxArtikali.setEditable(true);
		comboBoxArtikali.setSelectedIndex(-1);
		// The combo's editor field is the code input. It carries three listeners: ComboKeyHandler
		// for suggestions, FrameKeyAdapter for the bill keys, and the Enter handler below that
		// adds the item.
		editArtikal = (JTextField) comboBoxArtikali.getEditor()
				.getEditorComponent();
		editArtikal.setText("");
		editArtikal.setFont(new Font("Tahoma", Font.BOLD, 30));
		editArtikal.setEnabled(true);
		editArtikal.setFont(new Font("Tahoma", Font.PLAIN, 30));
		editArtikal.setColumns(20);
		editArtikal.addKeyListener(new ComboKeyHandler(comboBoxArtikali));

		editKolicina = new JTextField();
		editKolicina.setHorizontalAlignment(SwingConstants.RIGHT);
		editKolicina.setFont(new Font("Tahoma", Font.PLAIN, 30));
		editKolicina.setColumns(10);
		editKolicina.addKeyListener(new FrameKeyAdapter());
		editArtikal.addKeyListener(new FrameKeyAdapter());
		editArtikal.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				int key = e.getKeyCode();
				if (key == KeyEvent.VK_ENTER)
				{
					String sifraArtikla=editArtikal.getText();
					String kolicinaArtikla=editKolicina.getText();
					// input may be "KOLICINA*sifra"
					int p=sifraArtikla.indexOf('*');
					// p>0 requires at least one character before '*', and the prefix must pass
					// Artikal.isNumber, or the whole text stays the code. Example: "2,5*123" gives
					// quantity "2.5" and code "123". ComboKeyHandler usually makes this split
					// while typing, so this handles text that still holds '*' at Enter.
					if(p>0)
					{
						boolean pocinjeKolicina=Artikal.isNumber(sifraArtikla.substring(0, p));
						if(pocinjeKolicina)
						{
							kolicinaArtikla=sifraArtikla.substring(0, p);
							kolicinaArtikla = kolicinaArtikla.replaceAll(",", ".");
							sifraArtikla=sifraArtikla.substring(p+1);
						}
					}
					// A null result means no article matched, so nothing is added, but the fields
					// below are still reset.
					ArtikalKasaBean artikal =KasaDataBaseSQLite.getArtikalByString(sifraArtikla);
					if(artikal!=null)
					{
						try
						{
							// A non-numeric quantity makes new BigDecimal throw; the cashier is
							// told below, and nothing is added.
							KasaDataBaseSQLite.addRacun_Artikal(racunBean,artikal,new BigDecimal(kolicinaArtikla),0);
							AzurirajTabelu();
						} catch (NumberFormatException e2) {
							JOptionPane.showMessageDialog(KasaForma.this, "Koli\u010dina nije broj: " + kolicinaArtikla);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					// After every Enter, found or not, the quantity goes back to 1 and the code
					// field is emptied for the next scan.
					editKolicina.setText("1");
					editArtikal.setText("");
				}
			}
		});


		// This sets the starting color only; later changes arrive through konekcijaListener.
		Color bojaKruga=Color.RED;
		if(KlijentSession.getPovezan())
			bojaKruga=Color.GREEN;
		// The bar stays at 0 until stigliArtikliEvent sets it to 100 and hides its panel.
		progressBar = new JProgressBar(0, 100);
		progressBar.setValue(0);
		panelProgressBar = new JPanel();
		panelProgressBar.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		panelProgressBar.add(progressBar);
		JLabel lblKolicina = new JLabel("KOLIČINA");
		lblKolicina.setFont(new Font("Tahoma", Font.PLAIN, 18));
		JLabel lblTasteri = new JLabel("ESC - naplata DEL - brisanje izabranog HOME - izmena količine izabranog Insert - Nov prazan račun");
		setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{menuBar, menu, menuZurnal, menuOsveziArtikleUKasi, kraj, glavniPane, splitPane, gornjiPane, labelArtikal, lblVrednostRacuna, comboBoxArtikali, lblKolicina, editKolicina, tableScrollPane, tableArtikli, panelProgressBar, progressBar}));
		panelKrug = new MojCircle(20,20,bojaKruga);
		
		JLabel lblUnosKolicine = new JLabel("Može se uneti KOLIČINA * šifra");
		GroupLayout gl_gornjiPane = new GroupLayout(gornjiPane);
		gl_gornjiPane.setHorizontalGroup(
			gl_gornjiPane.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_gornjiPane.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_gornjiPane.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_gornjiPane.createSequentialGroup()
							.addGroup(gl_gornjiPane.createParallelGroup(Alignment.LEADING)
								.addComponent(lblTasteri)
								.addComponent(comboBoxArtikali, GroupLayout.PREFERRED_SIZE, 544, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblUnosKolicine))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(panelKrug, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addComponent(labelArtikal))
					.addGap(7)
					.addGroup(gl_gornjiPane.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_gornjiPane.createSequentialGroup()
							.addComponent(lblKolicina)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(editKolicina, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addComponent(lblVrednostRacuna, GroupLayout.PREFERRED_SIZE, 272, GroupLayout.PREFERRED_SIZE))
					.addGap(164))
		);
		gl_gornjiPane.setVerticalGroup(
			gl_gornjiPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_gornjiPane.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_gornjiPane.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_gornjiPane.createSequentialGroup()
							.addComponent(lblTasteri)
							.addGap(4)
							.addComponent(lblUnosKolicine)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(labelArtikal)
							.addGap(4)
							.addComponent(comboBoxArtikali, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(gl_gornjiPane.createSequentialGroup()
							.addGroup(gl_gornjiPane.createParallelGroup(Alignment.LEADING)
								.addComponent(panelKrug, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblVrednostRacuna))
							.addGap(13)
							.addGroup(gl_gornjiPane.createParallelGroup(Alignment.BASELINE)
								.addComponent(editKolicina, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblKolicina))))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		gornjiPane.setLayout(gl_gornjiPane);

		// Keeps the split divider fixed where the layout puts it.
		splitPane.setEnabled(false);
		setContentPane(glavniPane);
		editKolicina.setText("1");
		GroupLayout gl_glavniPane = new GroupLayout(glavniPane);
		gl_glavniPane.setHorizontalGroup(
			gl_glavniPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_glavniPane.createSequentialGroup()
					.addGap(4)
					.addGroup(gl_glavniPane.createParallelGroup(Alignment.LEADING)
						.addComponent(splitPane, GroupLayout.PREFERRED_SIZE, 1204, GroupLayout.PREFERRED_SIZE)
						.addComponent(panelProgressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(134))
		);
		gl_glavniPane.setVerticalGroup(
			gl_glavniPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_glavniPane.createSequentialGroup()
					.addGap(5)
					.addComponent(panelProgressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(7)
					.addComponent(splitPane, GroupLayout.PREFERRED_SIZE, 565, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		glavniPane.setLayout(gl_glavniPane);
		
		// Fills the table from the database before the runner starts, so a resumed bill is visible
		// at once.
		AzurirajTabelu();
		glavniPane.setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{tableArtikli, editKolicina}));
		KasaAPP.getCeneRunner.start();
	}
	/**
	 * Reloads the current bill from the database. It sets the total label, records the lines in
	 * zadnjaListaArtikala, rebuilds the table rows and collects the cancelled row indexes. Every
	 * change to the bill ends with this call, so the screen never keeps rows of its own.
	 */
	private void AzurirajTabelu()
	{
        vrednost = KasaDataBaseSQLite.getVrednostProdaje(racunBean);
        lblVrednostRacuna.setText(FormatDisplayDecimal.getFormated(vrednost, true));

		TabelaProdatiArtikli tableModel = (TabelaProdatiArtikli) tableArtikli.getModel();
		if(tableModel==null)
			return;
		// Fetched after the total so both reflect the same racunBean; the list order becomes the
		// table row order.
		List<ArtikalRacunBean> listaArtikala=KasaDataBaseSQLite.getListArtikliRacun(racunBean);
		zadnjaListaArtikala=listaArtikala;
		tableModel.setRowCount(0);
		
        // i counts from 1 for the displayed row number, and i-1 is the array and table row index.
        Integer i=0;
		String [][]   redovi = new String[listaArtikala.size()][6];
		storniraniArtikli.clear();
		for (ArtikalRacunBean item : listaArtikala)
		{
			String []  data = new String[7];
			i+=1;
			data[0] = i.toString();
			data[1] = item.getKasakod().toString();
			data[2] = item.getNaziv();
			data[3] = FormatDisplayDecimal.getFormated(item.getKolicina(), true);
			data[4] = FormatDisplayDecimal.getFormated(item.getCena(), true);
			// Line total is quantity times price. Example: 2 at 150,00 shows 300,00, and a
			// cancelling line of -2 shows -300,00.
			data[5] = FormatDisplayDecimal.getFormated(item.getKolicina().multiply(item.getCena()), true);
			data[6] =item.getArtikal_kasakod();
			redovi[i-1]=data;
			// Only storno value 1 is recorded; the renderer tints exactly these rows.
			if(item.getStorno().intValue()==1) 
				storniraniArtikli.add(i-1);
		}
		// The rows are handed over through a static setter; firing the change makes the table
		// re-read them.
		TabelaProdatiArtikli.setData(redovi);
		tableArtikli.setModel(tableModel);
        tableModel.fireTableDataChanged();
	}
	/** Returns an ImageIcon, or null if the path was invalid. */
	protected static ImageIcon createImageIcon(String path) {
		// The path is resolved on the classpath, with a leading slash meaning its root. A null
		// icon leaves the menu item without an image.
		URL imgURL = KasaForma.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}

	private static JComboBox makeComboBox(String... model) {
		return new JComboBox<>(model);
	}

	/**
	 * Attached to the frame, the main panel, the table and both input fields, so the bill keys
	 * work wherever focus is. Each key is checked separately, and each branch decides by the
	 * current total.
	 */
	class FrameKeyAdapter extends KeyAdapter
	{
		@Override
		public void keyPressed(KeyEvent e)
		{
			int key = e.getKeyCode();
			if(key==KeyEvent.VK_ESCAPE)
			{
				// With the suggestion popup open, ESC only closes suggestions and does not start
				// payment.
				if(comboBoxArtikali.isPopupVisible())
					return;
				vrednost = BigDecimal.ZERO;
				racun.getProdatArtikal().clear();
				// The total is summed from getListZaKasuArtikliRacun, not from the table list, and
				// the label is updated to that sum. Example: 2×150 and 1×40 give 340. A zero sum
				// returns without opening payment.
				List<ArtikalRacunBean> listaArtikala=KasaDataBaseSQLite.getListZaKasuArtikliRacun(racunBean);
				for (ArtikalRacunBean item : listaArtikala)
				{
					ProdatArtikal prodatArtikal=new ProdatArtikal(item);
					racun.getProdatArtikal().add(prodatArtikal);
					vrednost=vrednost.add(item.getKolicina().multiply(item.getCena()));
				}
				lblVrednostRacuna.setText(FormatDisplayDecimal.getFormated(vrednost, true));
				if(vrednost.compareTo(BigDecimal.ZERO)==0)
					return;
				dialogNaplata=new DialogNaplata(racunBean,racun);
				// The listener is added before the modal dialog opens, because setVisible blocks
				// until the dialog closes. It is removed first: a cancelled or refused payment
				// leaves it registered.
				DialogNaplata.removeNaplataListener(naplataListener);
				DialogNaplata.addNaplataListener(naplataListener);
				dialogNaplata.setModal(true);
				dialogNaplata.setVisible(true);
			}
			if(key==KeyEvent.VK_HOME)
			{
				// HOME needs a positive total, a selected row and a line that is not cancelled.
				// Cancelled lines cannot have their quantity changed.
				if(vrednost==null)
					vrednost = BigDecimal.ZERO;
				if(vrednost.compareTo(BigDecimal.ZERO)>0)
				{
					editKolicina.setText("1");
					editArtikal.setText("");
					int row=tableArtikli.getSelectedRow();
					if(row>=0)
					{
						// Valid because zadnjaListaArtikala and the table rows come from the same
						// AzurirajTabelu call in the same order.
						ArtikalRacunBean izabranArtikal=zadnjaListaArtikala.get(row);
						if(izabranArtikal.getStorno().intValue()==0)
						{
							dialogIzmeniKolicinu=new DialogIzmeniKolicinu(racunBean,izabranArtikal);
							DialogIzmeniKolicinu.addIzmeniKolicinuListener(izmeniKolicinuListener);
							dialogIzmeniKolicinu.setModal(true);
							dialogIzmeniKolicinu.setVisible(true);
						}
					}
				}
			}
			if(key==KeyEvent.VK_INSERT)
			{
				// The refresh brings vrednost up to date first. Only a bill totalling zero is
				// closed: it is marked paid and transferred without payment, saved, and replaced
				// by the next new bill, which is inserted if it has no row yet. A bill with a
				// nonzero total is left as it is.
				AzurirajTabelu();
				if(vrednost.compareTo(BigDecimal.ZERO)==0)
				{
					editKolicina.setText("1");
					editArtikal.setText("");
					racunBean.setPlacen(1);
					racunBean.setPrenet(1);
					KasaDataBaseSQLite.updateRacun(racunBean);
					racunBean=KasaDataBaseSQLite.getNextNewRacun();
					if(KasaDataBaseSQLite.getRacun(racunBean.getIdracun())==null)
						KasaDataBaseSQLite.addRacun(racunBean);
					AzurirajTabelu();
				}
			}
			if(key==KeyEvent.VK_DELETE)
			{
				// DELETE needs a positive total, a selected row and a line that is not cancelled
				// already.
				if(vrednost.compareTo(BigDecimal.ZERO)>0)
				{
					int row=tableArtikli.getSelectedRow();
					if(row>=0)
					{
						ArtikalRacunBean izabranArtikal=zadnjaListaArtikala.get(row);
						if(izabranArtikal.getStorno().intValue()==0)
						{
							// cancel the item by adding it again with negative quantity
							izabranArtikal.setKolicina(izabranArtikal.getKolicina().multiply(new BigDecimal(-1)));
							// The article's price is overwritten with the line's price so the
							// cancelling line matches the sold price. Example: a line of 3 at 120
							// adds -3 at 120, and the total drops by 360. The original line is
							// marked through stornoRacun_Artikal before the new line is added.
							ArtikalKasaBean stornoArtikal=KasaDataBaseSQLite.getArtikalByKasaKod(izabranArtikal.getArtikal_kasakod());
							stornoArtikal.setCena_sa_pdv_om(izabranArtikal.getCena());
							try {
								KasaDataBaseSQLite.stornoRacun_Artikal(izabranArtikal.getIdracun_artikli());
								KasaDataBaseSQLite.addRacun_Artikal(racunBean,stornoArtikal,izabranArtikal.getKolicina(),1);
								AzurirajTabelu();
							} catch (Exception e1) {
								e1.printStackTrace();
							}

						}
						editKolicina.setText("1");
						editArtikal.setText("");
						editArtikal.grabFocus();
					}
				}
			}
		}
	}
	/**
	 * Drives the code field's suggestions. keyTyped looks up matching articles after each
	 * character, while keyPressed handles completion and sets shouldHide for Enter and ESC. The
	 * deferred keyTyped work reads shouldHide to keep the popup closed after those keys.
	 */
	class ComboKeyHandler extends KeyAdapter {
		private final JComboBox comboBox;
		/**
		 * Current suggestion strings; replaced on every typed key and kept sorted only when Enter
		 * adds an entry.
		 */
		private final List<String> list = new ArrayList<String>();
		private boolean shouldHide;

		/**
		 * Copies whatever the combo holds at construction; the combo here is created empty, so the
		 * list starts empty.
		 */
		public ComboKeyHandler(JComboBox combo) {
			comboBox = combo;
			for (int i = 0; i < comboBox.getModel().getSize(); i++) {
				list.add((String) comboBox.getItemAt(i));
			}
		}

		@Override
		public void keyTyped(KeyEvent e) {
			// This is deferred because keyTyped fires before the typed character reaches the
			// editor text. Here the '*' split moves the prefix into the quantity field only when
			// it is a number such as 2 or 2,5.
			EventQueue.invokeLater(new Runnable() {
				// Runs after the typed character is in the field, so the text read here is
				// current.
				public void run() {
					String text = ((JTextField) e.getComponent()).getText();
				    	String sifraArtikla=text;
				    	String kolicinaArtikla=editKolicina.getText();
				    	int p=sifraArtikla.indexOf('*');
				    	if(p>0 && sifraArtikla.substring(0, p).matches("\\d+([.,]\\d+)?"))
				    	{
				    		kolicinaArtikla=sifraArtikla.substring(0, p);
				    		kolicinaArtikla = kolicinaArtikla.replaceAll(",", ".");
				    		sifraArtikla=sifraArtikla.substring(p+1);
				    		editKolicina.setText(kolicinaArtikla);
				    		((JTextField) e.getComponent()).setText(sifraArtikla);
				    		text=sifraArtikla;
				    	}
					// A SQLException leaves the list empty, which hides the popup below.
					List<ArtikalKasaBean> listaArtikala=new ArrayList<ArtikalKasaBean>();
					try {
						listaArtikala=KasaDataBaseSQLite.findArtikal(sifraArtikla);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					// all digits means the input is a barcode or a cash register code
					boolean barkod=true;
					// An empty code leaves barkod true, but the empty-text branch below handles
					// that case anyway.
					for (int i = 0; i < sifraArtikla.length(); i++) {
						char a = sifraArtikla.charAt(i);
						if(!Character.isDigit(a))
							barkod=false;
					}
					// An all-digit code lists each match's barcode and cash code, two entries per
					// article; otherwise each match's name is listed. Example: "123" suggests
					// codes, while "hleb" suggests names.
					list.clear();
					for (ArtikalKasaBean artikalKasaBean : listaArtikala) {
						String str=artikalKasaBean.getNaziv();
						if(barkod)
						{
							str=artikalKasaBean.getBarkod();
							list.add(str);
							str=artikalKasaBean.getKasakod();
							list.add(str);
						}
						else
							list.add(str);
					}
					// With an empty field, the suggestions are loaded but the popup stays closed.
					if(sifraArtikla.isEmpty())
					{
						String[] array = list.toArray(new String[list.size()]);
						ComboBoxModel<String> m = new DefaultComboBoxModel<>(array);
						setSuggestionModel(comboBox, m, sifraArtikla);
						comboBox.hidePopup();
					}
					else
					{
						ComboBoxModel<String> m = getSuggestedModel(list, text);
						// keyPressed for the same key has already run, so after Enter or ESC
						// shouldHide keeps the popup closed even when there are matches.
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

		@Override
		public void keyPressed(KeyEvent e) {
			// shouldHide is reset on every key so only Enter and ESC suppress the popup.
			JTextField textField = (JTextField) e.getComponent();
			String text = textField.getText();
			shouldHide = false;
			switch (e.getKeyCode()) {
			// RIGHT completes the field to the first suggestion that starts with the typed text,
			// in list order.
			case KeyEvent.VK_RIGHT:
				for (String s : list) {
					if (s.startsWith(text)) {
						textField.setText(s);
						return;
					}
				}
				break;
			// Enter adds unknown text to the suggestions and re-sorts them. The item itself is
			// added to the bill by the separate Enter handler on the same field.
			case KeyEvent.VK_ENTER:
				if (!list.contains(text)) {
					list.add(text);
					Collections.sort(list);
					setSuggestionModel(comboBox, getSuggestedModel(list, text),
							text);
				}
				shouldHide = true;
				break;
			case KeyEvent.VK_ESCAPE:
				shouldHide = true;
				break;
			}
		}

		/**
		 * Replacing the model changes the editor text, so the typed text is put back afterwards;
		 * index -1 keeps any entry from being picked automatically.
		 */
		private void setSuggestionModel(JComboBox comboBox,
				ComboBoxModel<String> mdl, String str) {
			comboBox.setModel(mdl);
			comboBox.setSelectedIndex(-1);
			((JTextField) comboBox.getEditor().getEditorComponent()).setText(str);
		}

		/**
		 * Builds a new model holding every entry of list in order.
		 */
		private ComboBoxModel<String> getSuggestedModel(List<String> list, String text) {
			DefaultComboBoxModel<String> m = new DefaultComboBoxModel<>();
			for (String s : list) {
				m.addElement(s);
			}
			return m;
		}
	}

	/**
	 * Tints cancelled rows and keeps the selection color on selected rows.
	 */
	public class TabelaArtikliCellRenderer extends DefaultTableCellRenderer
	{
	  private static final long serialVersionUID = -2069105944619704598L;

	  public Component getTableCellRendererComponent(JTable table, Object value,
	          boolean isSelected, boolean hasFocus, int row, int column) {
	    Component cellComponent = super.getTableCellRendererComponent(table,
	            value, isSelected, hasFocus, row, column);
	 
	    // The renderer reuses one component for many cells, so the background is reset each time;
	    // otherwise a tint would carry over to the next cell.
	    cellComponent.setBackground(table.getBackground());
	    if(!isSelected)
	    {
	    // row is boxed to an Integer, so contains matches the indexes stored by AzurirajTabelu;
	    // with no sorter, view rows equal model rows.
	    if(storniraniArtikli.contains(row))
	    {
	      cellComponent.setBackground(new 
	        Color(212,144,160).brighter());
	    }
	    }
	    else
	    {
		cellComponent.setBackground(table.getSelectionBackground());
	    }
	    return cellComponent;
	  }
	}

}
