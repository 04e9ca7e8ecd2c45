/*
 * Holds one record of Integer ids, String texts, three BigDecimal amounts and a Boolean flag, read
 * and written through plain getters and setters, and passed as arrays to
 * DBListener.stigliArtikliEvent. Each of the three constructors fills it differently: the empty
 * one sets only the two cena amounts to zero, the copy constructor copies most fields but resets
 * prenet_u_kasu to false, and the full constructor turns an Integer flag into a Boolean. No method
 * checks or links the values, so keeping the amounts consistent with each other is up to the
 * caller.
 */
package rs.co.cybelio;

import java.math.BigDecimal;

public class ArtikalKasaBean {

	private Integer idartikal;
	private Integer idagencija;
	private Integer idtarife;
	private Integer idjm;
	private Integer idgrupaartikla;
	private Integer idvrsta_artikla;
	private String naziv;
	private String skracen_naziv;
	private String sifra;
	private String barkod;
	private String kasakod;
	private BigDecimal cena_bez_pdv_a;
	private BigDecimal cena_sa_pdv_om;
	private BigDecimal porez;
	private String jedinica_mere;
	/**
	 * Boolean, so it stays null after the empty constructor until setPrenet_u_kasu is called;
	 * unboxing it then throws NullPointerException.
	 */
	private Boolean prenet_u_kasu;
	/**
	 * Set by no constructor; only setBar_kod_kolicina fills it, so copies and fully built beans
	 * start with null here.
	 */
	private String bar_kod_kolicina;
	
	public ArtikalKasaBean()
	{
		// Only the two cena values get a zero default; porez and every id and text field start as
		// null.
		cena_bez_pdv_a = BigDecimal.ZERO;
		cena_sa_pdv_om = BigDecimal.ZERO;
	}

	/**
	 * Copies field by field from the source's getters, and all copied types are immutable, so
	 * later setter calls on either bean do not affect the other. jedinica_mere and
	 * bar_kod_kolicina are not copied and stay null, and prenet_u_kasu is forced to false whatever
	 * the source held.
	 */
	public ArtikalKasaBean(ArtikalKasaBean artikalKasaBean) {

		this.idartikal = artikalKasaBean.getIdartikal();
		this.idagencija = artikalKasaBean.getIdagencija();
		this.idtarife = artikalKasaBean.getIdtarife();
		this.idjm = artikalKasaBean.getIdjm();
		this.idgrupaartikla = artikalKasaBean.getIdgrupaartikla();
		this.idvrsta_artikla = artikalKasaBean.getIdvrsta_artikla();
		this.naziv = artikalKasaBean.getNaziv();
		this.skracen_naziv = artikalKasaBean.getSkracen_naziv();
		this.sifra = artikalKasaBean.getSifra();
		this.barkod = artikalKasaBean.getBarkod();
		this.kasakod = artikalKasaBean.getKasakod();
		this.cena_bez_pdv_a = artikalKasaBean.getCena_bez_pdv_a();
		this.cena_sa_pdv_om = artikalKasaBean.getCena_sa_pdv_om();
		this.porez = artikalKasaBean.getPorez();
		this.prenet_u_kasu = false;

	}

	/**
	 * Stores each argument as given, without checks; bar_kod_kolicina is the one field it leaves
	 * null.
	 */
	public ArtikalKasaBean(
			Integer idartikal, 
			Integer idagencija, 
			Integer idtarife,
			Integer idjm, 
			Integer idgrupaartikla, 
			Integer idvrsta_artikla, 
			String naziv, 
			String skracen_naziv,
			String sifra, 
			String barkod, 
			String kasakod, 
			BigDecimal cena_bez_pdv_a, 
			BigDecimal cena_sa_pdv_om, 
			BigDecimal porez,
			String jedinica_mere, 
			Integer prenet_u_kasu) {

		this.idartikal = idartikal;
		this.idagencija = idagencija;
		this.idtarife = idtarife;
		this.idjm = idjm;
		this.idgrupaartikla = idgrupaartikla;
		this.idvrsta_artikla = idvrsta_artikla;
		this.naziv = naziv;
		this.skracen_naziv = skracen_naziv;
		this.sifra = sifra;
		this.barkod = barkod;
		this.kasakod = kasakod;
		this.cena_bez_pdv_a = cena_bez_pdv_a;
		this.cena_sa_pdv_om = cena_sa_pdv_om;
		this.porez = porez;
		this.jedinica_mere = jedinica_mere;

		// Any nonzero value becomes true: 0 gives false, while 1 or -1 give true. A null argument
		// throws NullPointerException here, so construction fails.
		boolean prenet_u_kasu_b = (prenet_u_kasu.compareTo(0) != 0);

		this.prenet_u_kasu = prenet_u_kasu_b;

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

	public Integer getIdtarife() {

		return idtarife;

	}

	public void setIdtarife(Integer idtarife) {

		this.idtarife = idtarife;
	}

	public Integer getIdjm() {

		return idjm;

	}

	public void setIdjm(Integer idjm) {

		this.idjm = idjm;

	}

	public Integer getIdgrupaartikla() {

		return idgrupaartikla;

	}

	public void setIdgrupaartikla(Integer idgrupaartikla) {

		this.idgrupaartikla = idgrupaartikla;

	}

	public Integer getIdvrsta_artikla() {

		return idvrsta_artikla;

	}

	public void setIdvrsta_artikla(Integer idvrsta_artikla) {

		this.idvrsta_artikla = idvrsta_artikla;

	}

	public String getNaziv() {

		return naziv;
	}

	public void setNaziv(String naziv) {

		this.naziv = naziv;

	}

	public String getSkracen_naziv() {

		return skracen_naziv;

	}

	public void setSkracen_naziv(String skracen_naziv) {

		this.skracen_naziv = skracen_naziv;

	}

	public String getSifra() {

		return sifra;
	}

	public void setSifra(String sifra) {

		this.sifra = sifra;

	}

	public String getBarkod() {

		return barkod;

	}

	public void setBarkod(String barkod) {

		this.barkod = barkod;

	}

	public String getKasakod() {

		return kasakod;

	}

	public void setKasakod(String kasakod) {

		this.kasakod = kasakod;

	}

	public BigDecimal getCena_bez_pdv_a() {

		return cena_bez_pdv_a;

	}

	public void setCena_bez_pdv_a(BigDecimal cena_bez_pdv_a) {

		this.cena_bez_pdv_a = cena_bez_pdv_a;

	}

	public BigDecimal getCena_sa_pdv_om() {

		return cena_sa_pdv_om;

	}

	public void setCena_sa_pdv_om(BigDecimal cena_sa_pdv_om) {

		this.cena_sa_pdv_om = cena_sa_pdv_om;

	}

	public BigDecimal getPorez() {
		return porez;
	}

	public void setPorez(BigDecimal porez) {
		this.porez = porez;
	}

	public Boolean getPrenet_u_kasu() {

		return prenet_u_kasu;

	}

	public void setPrenet_u_kasu(Boolean prenet_u_kasu) {

		this.prenet_u_kasu = prenet_u_kasu;

	}

	public String getJedinica_mere() {

		return jedinica_mere;

	}

	public void setJedinica_mere(String jedinica_mere) {
		this.jedinica_mere = jedinica_mere;
	}

	public String getBar_kod_kolicina() {

		return bar_kod_kolicina;

	}

	public void setBar_kod_kolicina(String bar_kod_kolicina) {
		this.bar_kod_kolicina = bar_kod_kolicina;
	}

	@Override
	public String toString() {

		// Lists the ids, texts and the two cena values; porez, jedinica_mere, prenet_u_kasu and
		// bar_kod_kolicina do not appear in the output.
		return "ArtikalKasaBean [idartikal=" + idartikal + ", idagencija="
				+ idagencija + ", idtarife=" + idtarife + ", idjm=" + idjm
				+ ", idgrupaartikla=" + idgrupaartikla + ", idvrsta_artikla="
				+ idvrsta_artikla + ", naziv=" + naziv + ", skracen_naziv="
				+ skracen_naziv + ", sifra=" + sifra + ", barkod=" + barkod
				+ ", kasakod=" + kasakod + ", cena_bez_pdv_a=" + cena_bez_pdv_a
				+ ", cena_sa_pdv_om=" + cena_sa_pdv_om + "]";
	}
	
}
