/*
 * Holds one record that pairs two BigDecimal cena values and a kolicina with String twins of the
 * same three, plus ids, naziv and kasakod, all accessed through plain getters and setters. The
 * BigDecimal fields and their s_ String counterparts are separate storage: no setter updates the
 * other, so a caller that changes one must also set its twin to keep them matching.
 */
package rs.co.cybelio;

import java.math.BigDecimal;

public class ArtikalNivelacijaBean {
	
	private Integer idartikal;
	private Integer idagencija;
	private String naziv;
	private String kasakod;
	private BigDecimal stara_cena;
	private BigDecimal nova_cena;
	private BigDecimal kolicina;
	private String s_stara_cena;
	private String s_nova_cena;
	private String s_kolicina;
	
	public ArtikalNivelacijaBean()
	{
		// Both forms start at zero, the BigDecimals as BigDecimal.ZERO and the strings as "0", so
		// a new bean shows matching values; idartikal, idagencija, naziv and kasakod stay null.
		stara_cena = BigDecimal.ZERO;
		nova_cena = BigDecimal.ZERO;
		kolicina = BigDecimal.ZERO;
		s_stara_cena="0";
		s_nova_cena="0";
		s_kolicina="0";
	}
	
	/**
	 * Copies all ten fields by reference; every field type is immutable, so later setters on
	 * either bean leave the other unchanged.
	 */
	public ArtikalNivelacijaBean(ArtikalNivelacijaBean artikalNivelacijaBean)
	{
		this.idartikal = artikalNivelacijaBean.getIdartikal();
		this.idagencija = artikalNivelacijaBean.getIdagencija();
		this.naziv = artikalNivelacijaBean.getNaziv();
		this.kasakod = artikalNivelacijaBean.getKasakod();
		this.stara_cena = artikalNivelacijaBean.getStara_cena();
		this.nova_cena = artikalNivelacijaBean.getNova_cena();
		this.kolicina = artikalNivelacijaBean.getKolicina();
		this.s_stara_cena=artikalNivelacijaBean.getS_stara_cena();
		this.s_nova_cena=artikalNivelacijaBean.getS_nova_cena();
		this.s_kolicina=artikalNivelacijaBean.getS_kolicina();		
	}

	public Integer getIdartikal() {
		return idartikal;
	}

	public void setIdartikal(Integer idartikal) {
		this.idartikal = idartikal;
	}

	public Integer getIdagencija() {
		return idagencija;
	}

	public void setIdagencija(Integer idagencija) {
		this.idagencija = idagencija;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getKasakod() {
		return kasakod;
	}

	public void setKasakod(String kasakod) {
		this.kasakod = kasakod;
	}

	public BigDecimal getStara_cena() {
		return stara_cena;
	}

	public void setStara_cena(BigDecimal stara_cena) {
		this.stara_cena = stara_cena;
	}

	public BigDecimal getNova_cena() {
		return nova_cena;
	}

	public void setNova_cena(BigDecimal nova_cena) {
		this.nova_cena = nova_cena;
	}

	public BigDecimal getKolicina() {
		return kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	public String getS_stara_cena() {
		return s_stara_cena;
	}

	public void setS_stara_cena(String s_stara_cena) {
		this.s_stara_cena = s_stara_cena;
	}

	public String getS_nova_cena() {
		return s_nova_cena;
	}

	public void setS_nova_cena(String s_nova_cena) {
		this.s_nova_cena = s_nova_cena;
	}

	public String getS_kolicina() {
		return s_kolicina;
	}

	public void setS_kolicina(String s_kolicina) {
		this.s_kolicina = s_kolicina;
	}

	@Override
	public String toString() {
		// Prints only the BigDecimal forms; the three s_ strings are left out, so the output can
		// differ from them after they are set independently.
		return "ArtikalNivelacijaBean [idartikal=" + idartikal
				+ ", idagencija=" + idagencija + ", naziv=" + naziv
				+ ", kasakod=" + kasakod + ", stara_cena=" + stara_cena
				+ ", nova_cena=" + nova_cena + ", kolicina=" + kolicina + "]";
	}
	
}
