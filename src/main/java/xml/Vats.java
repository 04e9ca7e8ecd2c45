package xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Reply to PORESKE_STOPE: one DATA element holding the register's rate slots.
 */
@XmlRootElement(name = "PORESKE_STOPE")
@XmlAccessorType(XmlAccessType.FIELD)
public class Vats {

	@XmlElement(name = "DATA")
	private Vat data;

	public Vat getData() {
		return data;
	}
}
