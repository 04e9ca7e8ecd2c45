/*
 * Holds four BigDecimal amounts in a mutable value object. The constructor sets all four, and each
 * amount has its own getter and setter. There is no computation or checking: nulls are stored as
 * given, and nothing ties the amounts to one another.
 */
package rs.co.cybelio;

import java.math.BigDecimal;

public class DnevniIzvestaj {

	private BigDecimal vrednost, nplgot, nplcek, nplkar;

	public DnevniIzvestaj(BigDecimal vrednost, BigDecimal nplgot, BigDecimal nplcek, BigDecimal nplkar) {
		this.vrednost = vrednost;
		this.nplgot = nplgot;
		this.nplcek = nplcek;
		this.nplkar = nplkar;
	}

	public BigDecimal getVrednost() {
		return vrednost;
	}

	public void setVrednost(BigDecimal vrednost) {
		this.vrednost = vrednost;
	}

	public BigDecimal getNplgot() {
		return nplgot;
	}

	public void setNplgot(BigDecimal nplgot) {
		this.nplgot = nplgot;
	}

	public BigDecimal getNplcek() {
		return nplcek;
	}

	public void setNplcek(BigDecimal nplcek) {
		this.nplcek = nplcek;
	}

	public BigDecimal getNplkar() {
		return nplkar;
	}

	public void setNplkar(BigDecimal nplkar) {
		this.nplkar = nplkar;
	}

}
