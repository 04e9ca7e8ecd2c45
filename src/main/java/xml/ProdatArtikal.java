/*
 * Describes one Racun line as a DATA element with BCR, PRC and AMN attributes, mapped through its
 * public getter and setter pairs. Each constructor stores strings: PRC and AMN go through
 * FormatDisplayDecimal.getFormated, and BCR holds a barcode or a kasakod depending on the source
 * object and on configuration.
 */
package xml;

import db.ArtikalRacunBean;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import rs.co.cybelio.ArtikalKasaBean;
import rs.co.cybelio.FormatDisplayDecimal;
import rs.co.cybelio.KasaAPP;

@XmlType(propOrder = { "BCR", "PRC", "AMN" })
@XmlRootElement(name = "DATA")
@XmlAccessorType(XmlAccessType.PUBLIC_MEMBER)
public class ProdatArtikal {

    private String BCR;
    private String PRC;
    private String AMN;

    public ProdatArtikal() {
        super();
    }
    
    
    public ProdatArtikal(String bCR, BigDecimal pRC, BigDecimal aMN) {
	super();
	BCR = bCR;
	PRC = FormatDisplayDecimal.getFormated(pRC, false);
	AMN = FormatDisplayDecimal.getFormated(aMN, false);
    }


	public ProdatArtikal(ArtikalKasaBean artikal, BigDecimal kolicina) {
		super();

		
		// The kasa.BCP.kod property is read on each construction. A null, empty, "BARCODE" or
		// unmatched value keeps the barcode; only an exact "KASACODE" switches BCR to the kasakod.
		// Matching is case-sensitive, so "kasacode" still sends the barcode.
		String BCPkod = KasaAPP.cfg.getProperty("kasa.BCP.kod");
         boolean saljiBarKod = true;
         
         
         if (BCPkod == null || BCPkod.compareTo("") == 0) {
             saljiBarKod = true;
         }else {
             if(BCPkod.compareTo("KASACODE") == 0)
                 saljiBarKod = false;
             if(BCPkod.compareTo("BARCODE") == 0)
                 saljiBarKod = true;
         }
		if (saljiBarKod)
			BCR = artikal.getBarkod();
		else
			BCR = artikal.getKasakod();
	    PRC = FormatDisplayDecimal.getFormated(artikal.getCena_sa_pdv_om(), false);
	    AMN = FormatDisplayDecimal.getFormated(kolicina, false);

	}

	// This form always uses the kasakod and throws if it is null.
	public ProdatArtikal(ArtikalRacunBean prodatArtikal) {
		super();
		BCR = prodatArtikal.getKasakod().toString();
		PRC = FormatDisplayDecimal.getFormated(prodatArtikal.getCena(), false);
		AMN = FormatDisplayDecimal.getFormated(prodatArtikal.getKolicina(), false);
	}



	@XmlAttribute(name="BCR")
    public String getBCR() {
        return BCR;
    }

    public void setBCR(String bCR) {
        BCR = bCR;
    }

    public String getPRC() {
        return PRC;
    }

    @XmlAttribute(name="PRC")
    public void setPRC(String pRC) {
        PRC = pRC;
    }

    @XmlAttribute(name="AMN")
    public String getAMN() {
        return AMN;
    }

    public void setAMN(String aMN) {
        AMN = aMN;
    }

}
