/*
 * Carries one PAY and AMN pair as a DATA element, both kept as strings and mapped straight from
 * the package-private fields; Racun writes these after its other lines.
 */
package xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "PAY", "AMN" })
@XmlRootElement(name = "DATA")
@XmlAccessorType(XmlAccessType.FIELD)
public class Placanje {


	@XmlAttribute(name="PAY")
    String PAY;
	@XmlAttribute(name="AMN")
    String AMN;
	public Placanje() {
		super();
		
	}
	public Placanje(String pAY, String aMN) {
		super();
		PAY = pAY;
		AMN = aMN;
	}
	public String getPAY() {
		return PAY;
	}
	public void setPAY(String pAY) {
		PAY = pAY;
	}
	public String getAMN() {
		return AMN;
	}
	public void setAMN(String aMN) {
		AMN = aMN;
	}
	
	
	
}
