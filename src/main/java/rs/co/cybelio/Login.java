/*
 * Builds and wires the login window for the cash register client. Credentials go to
 * KlijentSession.login, and on success the user is saved through KasaDataBaseSQLite.addKorisnik, a
 * KasaForma window opens and the login frame is disposed. ObradiDugmePrijava runs on mouse presses
 * and on Enter at the login button, and when the online login fails it also checks the user stored
 * in the local database. During construction the code may test the fiscal register link through
 * KlijentHCP and disable the login button if that link is down. The prijavljen flag is set by each
 * attempt and decides whether closing the window logs the session out.
 */
package rs.co.cybelio;

import db.KorisnikBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class Login extends JFrame
{
	/**
	 * This is the window that is actually shown: all components go into this frame rather than
	 * into the Login instance, and the constructor never makes it visible.
	 */
	public JFrame loginFrame;
	private static final long serialVersionUID = 640064664061L;
	private JTextField email;
	private JPasswordField passwordField;
	/**
	 * Holds the result of the latest login attempt; it starts false, so closing before any
	 * successful login skips the logout call.
	 */
	private Boolean prijavljen = false;
	private JCheckBox cbZapamti;
	private BufferedImage graphicsContext;							// the image that we draw on
    private RenderingHints antialiasing;							// rendering info to make it pretty
    private JLabel contextRender;	
	private int width = 20;
	private int height = 20;
	private int padding = 2;  
	
	/**
	 * Create the application.
	 * @param aktivanServer whether the server is reachable
	 */
	public Login(Boolean aktivanServer)
	{
		initialize(aktivanServer);
	}

	/**
	 * Initialize the contents of the frame.
	 * @param aktivanServer whether the server is reachable
	 */
	private void initialize(Boolean aktivanServer)
	{
		loginFrame = new JFrame();
		loginFrame.setBounds(100, 100, 550, 300);
		loginFrame.pack();
		loginFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		loginFrame.setResizable(false);
		loginFrame.setTitle("PRIJAVA ZA RAD");
		// This setSize overrides the earlier bounds and the packed size, so the window ends at
		// 483x178; centring comes after it, so the final size is the one that gets centred.
		loginFrame.setSize(483,178);
		loginFrame.setLocationRelativeTo(null);
		// Logs out only when a login has succeeded, then ends the JVM.
		loginFrame.addWindowListener(new WindowAdapter() 
		{
			@Override
			public void windowClosing(WindowEvent e) 
			{
				 if (prijavljen) KlijentSession.logout();
				 System.exit(0);
			}

		});

		
		JLabel lblEmail = new JLabel("Email adresa");
		lblEmail.setFont(new Font("Tekton Pro", Font.PLAIN, 18));
		
		email = new JTextField();
		email.setFont(new Font("Tahoma", Font.PLAIN, 14));
		email.setColumns(10);
		
		JLabel lblLozinka = new JLabel("Lozinka");
		lblLozinka.setFont(new Font("Tahoma", Font.PLAIN, 18));
		
		// Enter or Down moves focus to the password field; passwordField is assigned further down,
		// which works because it is only read on a key press after initialize has finished.
		email.addKeyListener(new KeyAdapter()
		{
			 public void keyPressed(KeyEvent e)
			 {
	                int key = e.getKeyCode();
	                if (key == KeyEvent.VK_ENTER) 
	                {
	                	passwordField.requestFocus();
	                }
	                if (key == KeyEvent.VK_DOWN)
	                {
	                	passwordField.requestFocus();
	                }
			  }
		});

		JButton btnPrijava = new JButton("Prijava");

		// A mouse press calls ObradiDugmePrijava directly, which includes the local fallback
		// login.
		btnPrijava.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e) 
			{
				// a disabled button (no fiscal register, or a login under way) does not log in
				if (btnPrijava.isEnabled())
					ObradiDugmePrijava(btnPrijava);
			}
		});

		btnPrijava.setFont(new Font("Tahoma", Font.PLAIN, 18));
		// Enter on the focused button starts the same routine as a mouse press; any other key
		// re-enables the button.
		btnPrijava.addKeyListener(new KeyAdapter()
		{
			 public void keyPressed(KeyEvent e)
			 {
	                int key = e.getKeyCode();
	                if (key == KeyEvent.VK_ENTER) 
		            {
	                	ObradiDugmePrijava(btnPrijava);
		             } else
		             {
	                	btnPrijava.setEnabled(true);
		             }
			  }
		});
		
		// Both branches attach the same sequence of steps; the inactive-server branch only changes
		// the button text and font.
		if (aktivanServer)
		{
			btnPrijava.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					// Disabled first so the button does not fire again while this attempt runs;
					// the failure path below re-enables it.
					btnPrijava.setEnabled(false);		
					
					String user = email.getText();
					char[] pass = passwordField.getPassword();				
					String password = new String(pass);
					prijavljen = KlijentSession.login(user, password);			
					
					if (prijavljen) 				
					{						
						// Remember flag stored with the user: 1 when the checkbox is ticked,
						// otherwise 0; setKorisnik later prefills only users saved with 1.
						Integer pamti = 0;				
						if (cbZapamti.isSelected())					
							pamti = 1;
						KorisnikBean korisnikBean = new KorisnikBean(email.getText(),password, pamti);
						
						// A failed save only shows a message, and the main window still opens
						// because the online login has already succeeded.
						try 					
						{						
							KasaDataBaseSQLite.addKorisnik(korisnikBean);
						} catch (Exception e1) 					
						{						
							e1.printStackTrace();
							JOptionPane.showMessageDialog(loginFrame, "Korisnik nije sa\u010duvan za rad u lokalu: " + e1.getMessage());
						}			

						KasaForma frame = new KasaForma();				
						frame.setSize(1050, 700);			
						frame.setVisible(true);						
						loginFrame.dispose();						
					} else
					{						
						btnPrijava.setEnabled(true);						
					}
				}
			});
		} else
		{	 
			// Offline label only; the handler below still calls KlijentSession.login first.
			btnPrijava.setText("Server nije aktivan. Rad u lokalu");
			btnPrijava.setFont(new Font("Tahoma", Font.PLAIN, 14));
			btnPrijava.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					btnPrijava.setEnabled(false);		
					
					String user = email.getText();
					char[] pass = passwordField.getPassword();				
					String password = new String(pass);
					prijavljen = KlijentSession.login(user, password);			
					
					if (prijavljen) 				
					{						
						Integer pamti = 0;				
						if (cbZapamti.isSelected())					
							pamti = 1;
						KorisnikBean korisnikBean = new KorisnikBean(email.getText(),password, pamti);
						
						try 					
						{						
							KasaDataBaseSQLite.addKorisnik(korisnikBean);
						} catch (Exception e1) 					
						{						
							e1.printStackTrace();
							JOptionPane.showMessageDialog(loginFrame, "Korisnik nije sa\u010duvan za rad u lokalu: " + e1.getMessage());
						}			

						KasaForma frame = new KasaForma();				
						frame.setSize(1050, 700);			
						frame.setVisible(true);						
						loginFrame.dispose();						
					} else
					{						
						btnPrijava.setEnabled(true);						
					}
				}
			});
		}
		
		try
		{
			// A missing key or a positive integer turns the fiscal register check on, so "1"
			// checks and "0" skips it. A non-numeric value throws NumberFormatException, which is
			// printed; the check is then skipped and the button stays enabled.
			String proveriVezu = KasaAPP.cfg.getProperty("kasa.ProveriVezu");
			if (proveriVezu == null || Integer.parseInt(proveriVezu) > 0)
			{
				KlijentHCP k = new KlijentHCP();	
				// When the register cannot be reached, the button is disabled and relabelled, so
				// the mouse handler ignores presses.
				if (!k.connectHCP())
				{
					btnPrijava.setEnabled(false);
					btnPrijava.setText("Fiskalna kasa nije povezana");
				}
			}
		}catch (NumberFormatException e1)
		{
			e1.printStackTrace();
		}		

		JButton btnClose = new JButton("Zatvori");
		btnClose.setFont(new Font("Tahoma", Font.PLAIN, 18));
		btnClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0) 
			{
				 // The null check guards the Boolean before unboxing, and logout runs only after a
				 // successful login.
				 if (prijavljen != null && prijavljen) 
					 KlijentSession.logout();
				 System.exit(0);
			}
		});
		
		passwordField = new JPasswordField();
		passwordField.setFont(new Font("Tahoma", Font.PLAIN, 14));
		
		// Enter or Down moves focus to the login button, where a further Enter runs the login.
		passwordField.addKeyListener(new KeyAdapter()
		{
			 public void keyPressed(KeyEvent e)
			 {
	                int key = e.getKeyCode();
	                if (key == KeyEvent.VK_ENTER) 
	                {
	                	btnPrijava.requestFocus();
	                }
	                if (key == KeyEvent.VK_DOWN)
	                {
	                	btnPrijava.requestFocus();
	                }
			  }
		});
		
		
		cbZapamti = new JCheckBox("Zapamti podatke");
		
		// The status dot colour is read once here: green when KlijentSession reports a connection,
		// red otherwise.
		Color bojaKruga = Color.RED;		
		if (KlijentSession.getPovezan())
			bojaKruga = Color.GREEN;
		
		MojCircle panelKrug = new MojCircle(20,20,bojaKruga);
		
        // The status dot sits in a top row above two columns. Labels and Zatvori are 30 px from
        // the left edge; after an 18 px gap come the 314 px text fields, with Prijava and the
        // checkbox 34 px apart. Vertically the rows run dot, email, password, then a 13 px gap
        // before the button row.
        GroupLayout groupLayout = new GroupLayout(loginFrame.getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(30)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblEmail)
								.addComponent(lblLozinka)
								.addComponent(btnClose))
							.addGap(18)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(passwordField, GroupLayout.PREFERRED_SIZE, 314, GroupLayout.PREFERRED_SIZE)
								.addComponent(email, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
								.addGroup(groupLayout.createSequentialGroup()
									.addComponent(btnPrijava)
									.addGap(34)
									.addComponent(cbZapamti))))
						.addGroup(groupLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(panelKrug, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(panelKrug, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblEmail)
						.addComponent(email, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblLozinka)
						.addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(13)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnClose)
						.addComponent(btnPrijava)
						.addComponent(cbZapamti))
					.addContainerGap(15, Short.MAX_VALUE))
		);
		loginFrame.getContentPane().setLayout(groupLayout);
		
		
		loginFrame.addComponentListener(new ComponentListener() 
		{
			@Override
			public void componentShown(ComponentEvent e) {}
			
			@Override
			public void componentResized(ComponentEvent e) {}
			
			@Override
			public void componentMoved(ComponentEvent e) {}
			
			@Override
			public void componentHidden(ComponentEvent e) {}
		});
		
		
	}

	/**
	 * Tries KlijentSession.login first; on success it marks KasaAPP as logged in, saves the user
	 * with the remember flag and opens a 1050x800 KasaForma titled KASA MFP. If the online login
	 * fails, it compares the typed credentials with the user held in KasaDataBaseSQLite and opens
	 * the same window on a match without saving anything. Otherwise it re-enables the button for
	 * another try.
	 */
	private void ObradiDugmePrijava(	JButton btnPrijava ) 
	{
		btnPrijava.setEnabled(false);
		String user = email.getText();
		char[] pass = passwordField.getPassword();
		String password = new String(pass);

		prijavljen = KlijentSession.login(user, password);
		if (prijavljen) 
		{
			KasaAPP.setKlijentSeLogovao(true);
			Integer pamti = 0;
			
			if (cbZapamti.isSelected())
				pamti = 1;
			
			KorisnikBean korisnikBean = new KorisnikBean(email.getText(),password, pamti);
			// A failed save shows a message but does not stop the main window from opening.
			try {
				KasaDataBaseSQLite.addKorisnik(korisnikBean);
			} catch (Exception e1)
			{
				e1.printStackTrace();
				JOptionPane.showMessageDialog(loginFrame, "Korisnik nije sa\u010duvan za rad u lokalu: " + e1.getMessage());
			}
			
			KasaForma frame = new KasaForma();
			// The window is shown before setBounds, so it appears and is then placed at 100,100
			// with size 1050x800; the preferred size of 1000x800 does not change those bounds.
			frame.setVisible(true);
			frame.setBounds(100, 100, 1050, 800);
			frame.setPreferredSize(new Dimension(1000,800));
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setTitle("KASA MFP");			
			loginFrame.dispose();
		} else
		{
			// offline login against the locally stored user
			KorisnikBean korisnik = KasaDataBaseSQLite.getKorisnik();
			// Requires a stored user and an exact, case-sensitive match of both the user name and
			// the password; with no stored user the attempt fails and the button is re-enabled.
			if (korisnik != null && korisnik.getUser().compareTo(user) == 0 && korisnik.getPas().compareTo(password) == 0)
			{
				KasaAPP.setKlijentSeLogovao(true);
				KasaForma frame = new KasaForma();
				frame.setVisible(true);
				frame.setBounds(100, 100, 1050, 800);
				frame.setPreferredSize(new Dimension(1000,800));
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setTitle("KASA MFP");			
			
				loginFrame.dispose();
			}else
				btnPrijava.setEnabled(true);
		}
	}
	
	/**
	 * Prefills email, password and checkbox only for a stored user whose remember flag is 1; null
	 * or any other flag leaves the fields as they are. Call it after construction, because
	 * initialize creates the fields.
	 */
	public void setKorisnik(KorisnikBean korisnik)
	{
		if (korisnik != null && korisnik.getPamti() == 1)
		{
			email.setText(korisnik.getUser());
			passwordField.setText(korisnik.getPas());
			if (korisnik.getPamti() == 1)
				cbZapamti.setSelected(true);
		}
		
	}
	

	
	public void paint()  
    {  		
	        Graphics2D g2d = graphicsContext.createGraphics();          // get a graphics context for the image
	        g2d.setRenderingHints(antialiasing);                        // turn on anti-aliasing for this graphics context
	        
	        Font font = g2d.getFont();
	        font = font.deriveFont(Font.BOLD, 14f);
	        g2d.setFont(font);
	        
	        // paint the background green
	      		      		
	        g2d.setColor(Color.GREEN);
	        g2d.fillRect(0, 0, graphicsContext.getWidth(), graphicsContext.getHeight());

	        Point2D largeCircleCenter = new Point2D.Double(width/2.0 + padding, height/2.0 + padding);
	        double largeCircleRadius = width/2.0;
	        Ellipse2D largeCircle = getCircleByCenter(largeCircleCenter, largeCircleRadius);

	        g2d.setClip(largeCircle);
	             	        

	        g2d.dispose();
	        contextRender.repaint();
    }
	
	   /**
	    * Converts a centre and radius into the bounding box that Ellipse2D expects: centre (12,
	    * 12) with radius 10 gives a box at (2, 2) of size 20x20.
	    */
	   private static Ellipse2D getCircleByCenter(Point2D center, double radius){
	        return new Ellipse2D.Double(  center.getX()-radius
	                                     , center.getY()-radius
	                                     , 2*radius, 2*radius);
	    }
}
