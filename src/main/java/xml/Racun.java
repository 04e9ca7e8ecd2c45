/*
 * Collects the ProdatArtikal lines and Placanje pairs of one RACUN root. Both lists are written as
 * DATA elements, with ProdatArtikal lines first and Placanje entries after them, as propOrder
 * sets. The mapping goes through the getters, since the fields are package-private.
 */
package xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "prodatArtikal","placanje"})
@XmlRootElement(name = "RACUN")
public class Racun {

	List<ProdatArtikal> prodatArtikal;
	List<Placanje> placanje;
	

	
	
	public Racun() {
		super();
		prodatArtikal = new ArrayList<ProdatArtikal>();
		placanje = new ArrayList<Placanje>();
		
	}

	// Keeps the given lists themselves, so later changes to them show up in the output.
	public Racun(List<ProdatArtikal> prodatArtikal, List<Placanje> placanje) {
	    super();
	    this.prodatArtikal = prodatArtikal;
	    this.placanje = placanje;
	}


	@XmlElement(name = "DATA")
	public List<ProdatArtikal> getProdatArtikal() {
		return prodatArtikal;
	}

	public void setProdatArtikal(List<ProdatArtikal> prodatArtikal) {
		this.prodatArtikal = prodatArtikal;
	}

	
	@XmlElement(name = "DATA")
	public List<Placanje> getPlacanje() {
		return placanje;
	}
	
	public void setPlacanje(List<Placanje> placanje) {
	    this.placanje = placanje;
	}

	
	
	
	
	
}
