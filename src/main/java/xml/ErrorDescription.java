/*
 * Carries an error text and number as an ERROR element with DESCRIPTION and NUMBER attributes,
 * mapped through its fields; ResultKasaInfo holds one as its ERROR child. A null value means JAXB
 * leaves that attribute out.
 */
package xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "DESCRIPTION", "NUMBER" })
@XmlRootElement(name = "ERROR")
@XmlAccessorType(XmlAccessType.FIELD)
public class ErrorDescription {

	    @XmlAttribute(name="DESCRIPTION")
	    private String DESCRIPTION;
	    @XmlAttribute(name="NUMBER")
	    private Integer NUMBER;
	    
	    
		public String getDESCRIPTION() {
			return DESCRIPTION;
		}
		public void setDESCRIPTION(String dESCRIPTION) {
			DESCRIPTION = dESCRIPTION;
		}
		public Integer getNUMBER() {
			return NUMBER;
		}
		public void setNUMBER(Integer nUMBER) {
			NUMBER = nUMBER;
		}
	
}
