/*
 * Exchanges XML requests with a service on localhost port 3535. Each exchange opens a new socket,
 * writes the request, half-closes it and reads the reply until the server closes the connection.
 * Three helpers share this flow and differ in how they report: sendAndReceive notifies registered
 * listeners, sendAndReceiveSync returns the reply text or "NOT OK", and sendAndReceiveResult
 * returns a number. The void public methods start a new thread for each call, so their replies
 * reach listeners on that thread. The static flags povezan and rezultat are shared by every
 * instance and thread, and the last write wins.
 */
package rs.co.cybelio;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.swing.event.EventListenerList;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import xml.ListaArtikala;
import xml.ResultKasaInfo;
import xml.Stanje_Kase;

public class KlijentHCP {

	/**
	 * Holds the KlijentHCPListener registrations that fireKlijentHCPEvent walks.
	 */
	private EventListenerList listenerList = new EventListenerList();

	private static byte[] buffer = new byte[1024 * 1024 * 24];
	/**
	 * Every exchange sets this to true on entry and to false on any failure. Because it is static,
	 * one value is shared by all instances and concurrent threads.
	 */
	public static Boolean povezan = false;
	/**
	 * Holds the latest reply or error text from sendAndReceive, and only the error texts from the
	 * two other helpers, which do not store successful replies here.
	 */
	public static String rezultat = "";

	/**
	 * Returns nothing: every outcome, reply or error text alike, is passed to the listeners
	 * through fireKlijentHCPEvent, with rezultat holding the same text.
	 */
	private void sendAndReceive(int port, String txt) {

		KlijentHCP.povezan = true;
		// local to this exchange, so calls on other threads do not share its connection
		InputStream Sinput;
		OutputStream Soutput;
		Socket socket;

		// KASA connect:
		String command = ">>>";
		System.out.println(command);
		try {
			// If the connect fails, for example because nothing is listening, the method returns
			// before the try/finally below, since there is no socket yet to close.
			socket = new Socket("localhost", port);
		} catch (Exception e) {
			System.out.println("Error connecting to HCP kasa:" + e);
			rezultat = "Error connecting to HCP kasa:" + e;
			KlijentHCP.povezan = false;
			fireKlijentHCPEvent(new KlijentHCPEvent(this), rezultat);
			return;
		}
		try {
			System.out.println("Connection accepted "
					+ socket.getInetAddress() + ":" + socket.getPort());
			try {
				Soutput = socket.getOutputStream();
				Sinput = socket.getInputStream();
			}

			catch (IOException e) {
				System.out
						.println("Exception creating new Input/output Streams: "
								+ e);
				System.out.println("\r\n");
				KlijentHCP.povezan = false;
				rezultat = "Exception creating new Input/output Streams: " + e;
				fireKlijentHCPEvent(new KlijentHCPEvent(this), rezultat);
				return;
			}
			try {
				Soutput.write(txt.getBytes(StandardCharsets.UTF_8));
				Soutput.flush();
				// Half-closing sends end-of-stream, so a server that reads until end of stream
				// sees the request end while the input side stays open for the reply.
				socket.shutdownOutput();
			} catch (IOException e) {
				System.out.println("Error writting to the socket: " + e);
				rezultat = "Error writting to the socket: " + e;
				System.out.println("\r\n");
				KlijentHCP.povezan = false;
				fireKlijentHCPEvent(new KlijentHCPEvent(this), rezultat);
				return;
			}
			try {
				String line = "";
				BufferedReader in = new BufferedReader(new InputStreamReader(
						socket.getInputStream(), Charset.forName("UTF-8")));

				String inputLine = "";
				// The loop blocks until the server closes its side. Each line gets "\n\r"
				// appended, so the lines "a" and "b" become "a\n\rb\n\r".
				while ((inputLine = in.readLine()) != null) {
					line += inputLine + "\n\r";
				}
				rezultat = line;
				// A reply containing "ERROR" is parsed as ResultKasaInfo. A positive NUMBER is
				// thrown and reported below as "Exception reading error: Error <description>", and
				// povezan is cleared. A NUMBER of zero or less falls through, and the raw reply is
				// reported as success. A reply that is not valid ResultKasaInfo XML also ends in
				// the catch.
				if (rezultat.indexOf("ERROR") > 0) {
					JAXBContext jaxbContext = JAXBContext
							.newInstance(ResultKasaInfo.class);

					Unmarshaller jaxbUnmarshaller = jaxbContext
							.createUnmarshaller();

					ResultKasaInfo res = (ResultKasaInfo) jaxbUnmarshaller
							.unmarshal(new StreamSource(new StringReader(rezultat)));
					if (res.getError_description().getNUMBER().intValue() > 0)
						throw new Exception("Error "
								+ res.getError_description().getDESCRIPTION());
				}
				System.out.println("\r\n");
				System.out.println("RECEIVED: " + rezultat);
				System.out.println("\r\n");
				fireKlijentHCPEvent(new KlijentHCPEvent(this), rezultat);
			} catch (Exception e) {
				System.out.println("Exception reading error: " + e);
				System.out.println("\r\n");
				rezultat = "Exception reading error: " + e;
				KlijentHCP.povezan = false;
				fireKlijentHCPEvent(new KlijentHCPEvent(this), rezultat);
				return;
			}

		} finally {
			// the socket is closed on every path, so no exchange leaves a descriptor open
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
	
	//verzija koja vraca rezultat komande
		private String sendAndReceiveSync(int port, String txt) {

			// Runs the same exchange as sendAndReceive but notifies no listeners. It returns the
			// whole reply text, or the literal "NOT OK" on any failure, with the reason stored in
			// rezultat.
			KlijentHCP.povezan = true;
			// local to this exchange, so calls on other threads do not share its connection
			InputStream Sinput;
			OutputStream Soutput;
			Socket socket;

			try {
				socket = new Socket("localhost", port);
			} catch (Exception e) {
				System.out.println("Error connectiong to server:" + e);

				rezultat = "Error connectiong to server:" + e;
				KlijentHCP.povezan = false;
				return "NOT OK";
			}
			try {
				System.out.println("Connection accepted "
						+ socket.getInetAddress() + ":" + socket.getPort());
				try {
					Soutput = socket.getOutputStream();
					Sinput = socket.getInputStream();
				}

				catch (IOException e) {
					System.out
							.println("Exception creating new Input/output Streams: "
									+ e);
					System.out.println("\r\n");
					KlijentHCP.povezan = false;
					rezultat = "Exception creating new Input/output Streams: " + e;
					return "NOT OK";
				}
				System.out.println("\r\n");
				System.out.println("SENDING:\""+txt);
				System.out.println("\r\n");
				try {
					Soutput.write(txt.getBytes(StandardCharsets.UTF_8));
					Soutput.flush();
					socket.shutdownOutput();
				} catch (IOException e) {
					System.out.println("Error writting to the socket: " + e);
					rezultat = "Error writting to the socket: " + e;
					System.out.println("\r\n");
					KlijentHCP.povezan = false;
					return "NOT OK";
				}
				String line = "";

				try {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						socket.getInputStream(), Charset.forName("UTF-8")));

				String inputLine = "";
			
				while ((inputLine = in.readLine()) != null) {
					line += inputLine + "\n\r";
				}
				// A positive NUMBER turns into "NOT OK" through the catch. Otherwise the reply is
				// returned unchanged, even though it contains "ERROR".
				if (line.indexOf("ERROR") > 0) {
					JAXBContext jaxbContext = JAXBContext
							.newInstance(ResultKasaInfo.class);

					Unmarshaller jaxbUnmarshaller = jaxbContext
							.createUnmarshaller();

					ResultKasaInfo res = (ResultKasaInfo) jaxbUnmarshaller
							.unmarshal(new StreamSource(new StringReader(line)));
					if (res.getError_description().getNUMBER().intValue() > 0)
						throw new Exception("Error "
								+ res.getError_description().getDESCRIPTION());
				}
				return line;
	}catch (Exception e) {
					System.out.println("Exception reading error: " + e);
					System.out.println("\r\n");
					rezultat = "Exception reading error: " + e;
					KlijentHCP.povezan = false;
					return "NOT OK";
				
				}
			} finally {
				// the socket is closed on every path, so no exchange leaves a descriptor open
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
		
	//verzija koja vraca 0 (ili NUMBER <= 0 iz odgovora) kad je ok, a 999 pri gresci
	private Integer sendAndReceiveResult(int port, String txt) {

		KlijentHCP.povezan = true;
		// local to this exchange, so calls on other threads do not share its connection
		InputStream Sinput;
		OutputStream Soutput;
		Socket socket;

		try {
			// Each failure branch in this method returns 999 and stores its reason in rezultat.
			socket = new Socket("localhost", port);
		} catch (Exception e) {
			System.out.println("Error connectiong to server:" + e);

			rezultat = "Error connectiong to server:" + e;
			KlijentHCP.povezan = false;
			return  999;
		}
		try {
			System.out.println("Connection accepted "
					+ socket.getInetAddress() + ":" + socket.getPort());
			try {
				Soutput = socket.getOutputStream();
				Sinput = socket.getInputStream();
			}

			catch (IOException e) {
				System.out
						.println("Exception creating new Input/output Streams: "
								+ e);
				System.out.println("\r\n");
				KlijentHCP.povezan = false;
				rezultat = "Exception creating new Input/output Streams: " + e;
				return 999;
			}
			System.out.println("\r\n");
			System.out.println("SENDING:\""+txt);
			System.out.println("\r\n");
			try {
				Soutput.write(txt.getBytes(StandardCharsets.UTF_8));
				Soutput.flush();
				socket.shutdownOutput();
			} catch (IOException e) {
				System.out.println("Error writting to the socket: " + e);
				rezultat = "Error writting to the socket: " + e;
				System.out.println("\r\n");
				KlijentHCP.povezan = false;
				return 999;
			}
			String line = "";

			try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), Charset.forName("UTF-8")));

			String inputLine = "";
		
			while ((inputLine = in.readLine()) != null) {
				line += inputLine + "\n\r";
			}
			if (line.indexOf("ERROR") > 0) {
				JAXBContext jaxbContext = JAXBContext
						.newInstance(ResultKasaInfo.class);

				Unmarshaller jaxbUnmarshaller = jaxbContext
						.createUnmarshaller();

				ResultKasaInfo res = (ResultKasaInfo) jaxbUnmarshaller
						.unmarshal(new StreamSource(new StringReader(line)));
				if (res.getError_description().getNUMBER().intValue() > 0)
					throw new Exception("Error "
							+ res.getError_description().getDESCRIPTION());
				// This is reached only when NUMBER is zero or negative, so a reply with NUMBER 0
				// yields 0 and one with NUMBER -3 yields -3.
				return res.getError_description().getNUMBER();
			}
			return 0;
	}catch (Exception e) {
				System.out.println("Exception reading error: " + e);
				System.out.println("\r\n");
				rezultat = "Exception reading error: " + e;
				KlijentHCP.povezan = false;
				return 999;
		
			}
		} finally {
			// the socket is closed on every path, so no exchange leaves a descriptor open
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
}

	/**
	 * Sends the non-fiscal text ">>>" as a blocking probe and discards the reply. The result is
	 * povezan, which is false if connect, write or read failed or if a positive error NUMBER came
	 * back.
	 */
	public Boolean connectHCP() {
		String str = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
				+ "<NEFISKALNI_TEKST><DATA TXT=\">>>\"/></NEFISKALNI_TEKST>";
		sendAndReceiveSync(3535, str);		
		return povezan;
	}

	/**
	 * The text is placed verbatim inside the double-quoted TXT attribute. The exchange runs on a
	 * new thread, so this returns at once, and the reply arrives only through the listeners.
	 */
	public void sendToHCP(final String text) {
		Thread t = new Thread() {
			public void run() {
				String str = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
						+ "<NEFISKALNI_TEKST><DATA TXT=\""
						+ text
						+ "\"/></NEFISKALNI_TEKST>";
				sendAndReceive(3535, str);
			}
		};
		t.start();
	}
	
	/**
	 * The argument is sent as is, so it must already be a complete XML request. This blocks until
	 * the reply text or "NOT OK" is returned.
	 */
	public String sendToHCPArtikle(String artikli) {
		return sendAndReceiveSync(3535, artikli);
	}
	
	/**
	 * The argument is sent unchanged. The result is 999 on failure, otherwise 0 or the
	 * non-positive NUMBER from an ERROR reply.
	 */
	public Integer sendToHCPRacun(String racun) {
		return sendAndReceiveResult(3535, racun);
	}

	/**
	 * This method and the next two each send a fixed USER_COMMAND payload on their own thread, and
	 * their replies go only to the listeners.
	 */
	public void getBrojRacuna() {
		Thread t = new Thread() {
			public void run() {
				String str = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?> "
						+ "\t<KOMANDE>"
						+ "   <DATA CMD='USER_COMMAND' COMMAND_BYTE='9'> "
						+ "   <COMMAND_DATA LENGTH=\"4\" VALUE=\"1005684\" /> "
						+ "   </DATA>"
						+ " </KOMANDE>";
				sendAndReceive(3535, str);
			}
		};
		t.start();

	}

	public void getBrojRacunaHCPPrima() {
		Thread t = new Thread() {
			public void run() {
				String str = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?> "
						+ "\t<KOMANDE>"
						+ "   <DATA CMD='USER_COMMAND' COMMAND_BYTE='23'> "
						+ "   <COMMAND_DATA LENGTH=\"4\" VALUE=\"271352\" /> "
						+ "   </DATA>"
						+ " </KOMANDE>";
				sendAndReceive(3535, str);
			}
		};
		t.start();

	}

	public void getProdateArtikle() {
		Thread t = new Thread() {
			public void run() {
				String str = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?> "
						+ "\t<KOMANDE>"
						+ "   <DATA CMD='USER_COMMAND' COMMAND_BYTE='28'> "
						+ "   </DATA>"
						+ " </KOMANDE>";
				sendAndReceive(3535, str);
			}
		};
		t.start();

	}

	/**
	 * Sends the same DATA element and attributes that getVats produces through sendCommand.
	 */
	protected void readVats() {

		Thread t = new Thread() {
			public void run() {
				String str = "<?xml version='1.0' encoding='UTF-8' standalone='yes'?>"
						+ "<KOMANDE><DATA CMD='USER_COMMAND' COMMAND_BYTE='32'> </DATA></KOMANDE>";
				sendAndReceive(3535, str);
			}
		};
		t.start();

	}

	/**
	 * Asynchronous: wraps cmd in a KOMANDE request and sends it on a new thread, with the reply
	 * going to the listeners.
	 */
	private void sendCommand(final String cmd) {

		Thread t = new Thread() {
			public void run() {
				// cmd is inserted raw between single quotes, so it can carry extra attributes. For
				// example, "USER_COMMAND' COMMAND_BYTE='32" yields <DATA CMD='USER_COMMAND'
				// COMMAND_BYTE='32'/>.
				String str = "<?xml version='1.0' encoding='UTF-8' standalone='yes'?>"
						+ "<KOMANDE><DATA CMD='"
						+ cmd
						+ "'/>"
						+ "</KOMANDE>";
				sendAndReceive(3535, str);
			}
		};
		t.start();

	}

	/**
	 * The blocking counterpart of sendCommand. It returns the reply text or "NOT OK".
	 */
	private String sendCommandSync(final String cmd) {

	
		String str = "<?xml version='1.0' encoding='UTF-8' standalone='yes'?>"
				+ "<KOMANDE><DATA CMD='"
				+ cmd
				+ "'/>"
				+ "</KOMANDE>";
		return sendAndReceiveSync(3535, str);

	}

	/**
	 * Fire-and-forget: the report text reaches callers only through the listener callback.
	 */
	public void getDnevniIzvestaj() {
		String cmd = "DNEVNI_IZVESTAJ";
		sendCommand(cmd);
	}

	/**
	 * Both dates are inserted unchanged into the FROM and TO attributes, so their format is
	 * whatever the server accepts. The call blocks and returns the reply or "NOT OK".
	 */
	public String getPeriodicniIzvestaj(String oddatuma, String dodatuma) {
		String cmd = "<?xml version='1.0' encoding='UTF-8' standalone='yes'?><KOMANDE>  <DATA CMD='PERIODICNI_IZVESTAJ' FROM='"
				+ oddatuma
				+ "' TO='"
				+ dodatuma
				+ "'/> "
				+ " </KOMANDE>";
		return sendAndReceiveSync(3535, cmd);
	}

	public void getPresekStanja() {
		String cmd = "PRESEK_STANJA";
		sendCommand(cmd);
	}

	public void getZurnal() {
		String cmd = "ZURNAL";
		sendCommand(cmd);
	}

	/**
	 * The local rezultat shadows the static field, which this method leaves alone. A "NOT OK"
	 * reply or malformed XML makes unmarshal throw a JAXBException, which is caught here, and null
	 * is returned.
	 */
	public Stanje_Kase getStanje_Kase() {
		String cmd = "STANJE_KASE";
		Stanje_Kase res = null;
		try {
			String rezultat = sendCommandSync(cmd);

			JAXBContext jaxbContext = JAXBContext
					.newInstance(Stanje_Kase.class);

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

			res = (Stanje_Kase) jaxbUnmarshaller
					.unmarshal(new StreamSource(new StringReader(rezultat)));

		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return res;

	}

	// <?xml version='1.0' encoding='UTF-8' standalone='yes'?>
	// <KOMANDE>
	// <DATA CMD='OBRISI_SVE_ARTIKLE'/>
	// </KOMANDE>
	public String getObrisiSveArtikle() {
		String cmd = "OBRISI_SVE_ARTIKLE";
		return sendCommandSync(cmd);

	}

	public void getStanje_Racuna() {
		String cmd = "STANJE_RACUNA";
		sendCommand(cmd);
	}

	public void getArtikli() {
		String cmd = "ARTIKLI";
		sendCommand(cmd);
	}

	/**
	 * Starts from a freshly constructed ListaArtikala, so any failure, such as a "NOT OK" reply or
	 * a parse error, returns that object instead of null.
	 */
	public ListaArtikala getSveArtikle() {
		String cmd = "ARTIKLI";
		String listaARTIKALA = sendCommandSync(cmd);
		ListaArtikala listaArtikala= new ListaArtikala();
		InputStream streamListaARTIKALA = new ByteArrayInputStream(
				listaARTIKALA.getBytes(StandardCharsets.UTF_8));
		try {
			
			JAXBContext jaxbContext = JAXBContext
					.newInstance(ListaArtikala.class);
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

			listaArtikala = (ListaArtikala) unmarshaller
					.unmarshal(streamListaARTIKALA);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listaArtikala;
	
	}

	public void getProdati_artikli() {
		String cmd = "PRODATI_ARTIKLI";
		sendCommand(cmd);
	}

	// <?xml version='1.0' encoding='UTF-8' standalone='yes'?><KOMANDE><DATA
	// CMD='PROVERI_FISKALNI_DAN'/></KOMANDE>
	public ResultKasaInfo getProveri_Fiskalni_Dan() {
		// Follows the same pattern as getStanje_Kase: a failed exchange or an unparsable reply
		// yields null.
		String cmd = "PROVERI_FISKALNI_DAN";
		ResultKasaInfo res = null;
		try {
			String rezultat = sendCommandSync(cmd);

			JAXBContext jaxbContext = JAXBContext
					.newInstance(ResultKasaInfo.class);

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

			res = (ResultKasaInfo) jaxbUnmarshaller
					.unmarshal(new StreamSource(new StringReader(rezultat)));

		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return res;
	}

	public void getFiskalni_Podaci() {
		String cmd = "FISKALNI_PODACI";
		sendCommand(cmd);
	}

	// <?xml version='1.0' encoding='UTF-8' standalone='yes'?>
	// <KOMANDE><DATA CMD='PORESKE_STOPE'/></KOMANDE>
	public String getPoreske_Stope() {
		// Builds exactly the payload that sendCommandSync would build for this command.
		String cmd = "PORESKE_STOPE";
		String str = "<?xml version='1.0' encoding='UTF-8' standalone='yes'?>"
				+ "<KOMANDE><DATA CMD='" + cmd + "'/>" + "</KOMANDE>";
		return sendAndReceiveSync(3535, str);
	}

	public void getVats() {
		// ubacuje COMMAND_BYTE='32' kao atribut uz CMD='USER_COMMAND'
		String cmd = "USER_COMMAND' COMMAND_BYTE='32";
		sendCommand(cmd);
	}

	/**
	 * getListenerList returns a flat array of alternating class and listener entries, hence the
	 * step of 2 and the class check on even indexes. Listeners run in registration order on the
	 * calling thread, which for the asynchronous methods is the worker thread, not the Swing event
	 * dispatch thread.
	 */
	public void fireKlijentHCPEvent(KlijentHCPEvent evt, String odgovor) {
		Object[] listeners = listenerList.getListenerList();
		// Run through the listeners and call
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == KlijentHCPListener.class) {
				((KlijentHCPListener) listeners[i + 1]).stigaoOdgovorEvent(evt,
						odgovor);
			}
		}
	}

	public void addKlijentHCPListener(KlijentHCPListener listener) {
		// EventListenerList ignores a null listener and does not deduplicate, so a listener added
		// twice is notified twice.
		listenerList.add(KlijentHCPListener.class, listener);
	}

	public void removeKlijentHCPListener(KlijentHCPListener listener) {
		listenerList.remove(KlijentHCPListener.class, listener);
	}
}
