/*
 * Fetches three lists from the server in a fixed order: tariff types, then tariffs, then article
 * prices. Each JSON reply is parsed with Gson, and the resulting array goes to every registered
 * DBListener through the matching callback. Each request has its own try block, so a JSON syntax
 * error in one reply is printed and the next request still runs. A reply that is null or 10
 * characters or shorter counts as no data: the first two lists are then delivered as null, and
 * articles arrive as a one-element array holding an empty bean. Callbacks run synchronously on
 * this thread.
 */
package rs.co.cybelio;

import com.google.gson.Gson;

import javax.swing.event.EventListenerList;

public final class GetCeneRunner extends Thread {
	// Create an event-listener list
	private EventListenerList listenerList = new EventListenerList();

	public void run() {
		super.run();
		try {
			String odgovor = KlijentSession.postJsonQuery("/sifrarnik/global/Vrsta_Tarife/listaVrstaTarifeKasa");
			// A reply must be longer than 10 characters to be parsed, so a short reply such as
			// "[]" takes the null branch.
			if (odgovor != null && odgovor.compareTo("") != 0 && odgovor.length() > 10) {
				Vrsta_TarifeBean[] vrsta_TarifeBean = new Gson().fromJson(odgovor, Vrsta_TarifeBean[].class);
				fireDBEvent(new DBEvent(this), vrsta_TarifeBean);
			} else {
				Vrsta_TarifeBean[] vrstaTarifeBean = null;
				fireDBEvent(new DBEvent(this), vrstaTarifeBean);
			}
		}

		catch (com.google.gson.JsonSyntaxException e) {
			e.printStackTrace();
		}
		try {
			String odgovor = KlijentSession.postJsonQuery("/sifrarnik/global/Tarife/listaTarifaKasa");
			if (odgovor != null && odgovor.compareTo("") != 0 && odgovor.length() > 10) {
				TarifeBean[] tarifeBean = new Gson().fromJson(odgovor, TarifeBean[].class);
				fireDBEvent(new DBEvent(this), tarifeBean);
			} else {
				TarifeBean[] tarifeBean = null;
				fireDBEvent(new DBEvent(this), tarifeBean);
			}
		}

		catch (com.google.gson.JsonSyntaxException e) {
			e.printStackTrace();
		}
		try {
			String odgovor = KlijentSession.postJsonQuery("/klijent/sifrarnik/Artikal/ceneArtikalKasa");
			// Article replies must also contain the text idartikal, or even a long reply falls to
			// the empty-article branch.
			if ((odgovor != null && (odgovor.compareTo("") != 0 && odgovor.contains("idartikal") && odgovor.length() > 10))) {
				ArtikalKasaBean[] artikalBean = new Gson().fromJson(odgovor, ArtikalKasaBean[].class);
				fireDBEvent(new DBEvent(this), artikalBean);
			} else {
				// no usable data: send a single empty article
				ArtikalKasaBean prazanArtikal = new ArtikalKasaBean();
				ArtikalKasaBean[] artikalBean = { prazanArtikal };
				fireDBEvent(new DBEvent(this), artikalBean);
			}
		}

		catch (com.google.gson.JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	public void fireDBEvent(DBEvent e, ArtikalKasaBean[] artikli) {

		Object[] listeners = listenerList.getListenerList();

		// getListenerList returns class/listener pairs, so even indexes hold the registered type
		// and the following index holds the listener itself.
		for (int i = 0; i < listeners.length; i = i + 2) {
			if (listeners[i] == DBListener.class) {

				((DBListener) listeners[i + 1]).stigliArtikliEvent(e, artikli);
			}
		}
	}

	public void fireDBEvent(DBEvent e, Vrsta_TarifeBean[] vrstaTarifeBean) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i = i + 2) {
			if (listeners[i] == DBListener.class) {
				((DBListener) listeners[i + 1]).stigleVrste_TarifaEvent(e, vrstaTarifeBean);
			}
		}
	}

	public void fireDBEvent(DBEvent e, TarifeBean[] tarifeBean) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i = i + 2) {
			if (listeners[i] == DBListener.class) {
				((DBListener) listeners[i + 1]).stigleTarifeEvent(e, tarifeBean);
			}
		}
	}

	public void addDBListener(DBListener listener) {
		listenerList.add(DBListener.class, listener);
	}

	public void removeDBListener(DBListener listener) {
		listenerList.remove(DBListener.class, listener);
	}
}
