/*
 * Holds the nine tax-rate attributes of one DATA element as raw text, bound field by field.
 * Nothing here parses them, so "20,00" and "-" reach callers unchanged.
 */
package xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The nine VAT rate slots PS0 to PS8 as text; an unused slot is not a number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Vat {

	/**
	 * Each field maps to its attribute by the exact uppercase name; an attribute missing from the
	 * XML leaves the field null.
	 */
	@XmlAttribute(name = "PS0")
	private String ps0;
	@XmlAttribute(name = "PS1")
	private String ps1;
	@XmlAttribute(name = "PS2")
	private String ps2;
	@XmlAttribute(name = "PS3")
	private String ps3;
	@XmlAttribute(name = "PS4")
	private String ps4;
	@XmlAttribute(name = "PS5")
	private String ps5;
	@XmlAttribute(name = "PS6")
	private String ps6;
	@XmlAttribute(name = "PS7")
	private String ps7;
	@XmlAttribute(name = "PS8")
	private String ps8;

	/**
	 * Getters return the text as read; converting it to a number is left to the caller.
	 */
	public String getPs0() {
		return ps0;
	}

	public String getPs1() {
		return ps1;
	}

	public String getPs2() {
		return ps2;
	}

	public String getPs3() {
		return ps3;
	}

	public String getPs4() {
		return ps4;
	}

	public String getPs5() {
		return ps5;
	}

	public String getPs6() {
		return ps6;
	}

	public String getPs7() {
		return ps7;
	}

	public String getPs8() {
		return ps8;
	}
}
