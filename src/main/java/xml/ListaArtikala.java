/*
 * Wraps a list of Artikal as an ARTICAL root with one DATA child per entry, and answers whether an
 * article is already in the list.
 */
package xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import rs.co.cybelio.ArtikalKasaBean;

@XmlRootElement(name = "ARTICAL")
public class ListaArtikala {
    private List<Artikal> listaArtikala = null;

    public ListaArtikala() {
	listaArtikala = new ArrayList<Artikal>();
    }

    @XmlElement(name = "DATA")
    public List<Artikal> getListaArtikala() {
	return listaArtikala;
    }

    public void setListaArtikala(List<Artikal> listaArtikala) {
	this.listaArtikala = listaArtikala;
    }

    /**
     * Scans in list order and stops at the first entry whose PLU string equals the given kasakod.
     * A null PLU or a null kasakod throws.
     */
    public boolean imaArtikal(ArtikalKasaBean artikalKasaBean) {
	for (Artikal artikal : listaArtikala) {
	    if (artikal.getPLU().compareTo(artikalKasaBean.getKasakod()) == 0)
		return true;
	}
	return false;
    }

}
