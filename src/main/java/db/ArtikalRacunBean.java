/*
 * Holds one item record tied to an idracun and an idartikal as a mutable bean, with a position
 * number, a kasakod, cena and kolicina as BigDecimal, a storno value and extra display and pricing
 * fields. Either constructor starts the object, and plain getters and setters change it
 * afterwards. No method checks or computes any value.
 */
package db;

import java.math.BigDecimal;

public class ArtikalRacunBean 
{
    /**
     * Zero for an item built from an idracun alone; the full constructor stores whatever id it is
     * given.
     */
    private Integer idracun_artikli;
    private Integer idracun;
    private Integer idartikal;
    private Integer rednibrojstavke;
    private String kasakod;
    private BigDecimal cena;
    private BigDecimal kolicina;
    private Integer storno;
    
    private String naziv;
    
    private String artikal_sifra;
    private String artikal_kasakod;
    /**
     * No constructor sets cena_bez_pdv_a, cena_sa_pdv_om or stanje, so they stay null until their
     * setters run.
     */
    private BigDecimal cena_bez_pdv_a;
    private BigDecimal cena_sa_pdv_om;
    private BigDecimal stanje;
    

    /**
     * Starts an item for the given idracun with idracun_artikli 0 and kolicina BigDecimal.ONE.
     * Every other field stays null, including idartikal, cena and storno.
     */
    public ArtikalRacunBean(Integer idracun) 
    {
        idracun_artikli = 0;
        this.idracun = idracun;
        kolicina = BigDecimal.ONE;
    }

    /**
     * Copies each argument into its field, and rbroj becomes rednibrojstavke. The one kasakod
     * argument fills both kasakod and artikal_kasakod, so the two start equal, but later setters
     * change each one alone.
     */
    public ArtikalRacunBean(Integer idracun_artikli, Integer idracun, Integer idartikal, Integer rbroj, String kasakod, BigDecimal cena, BigDecimal kolicina, Integer storno, String naziv, String artikal_sifra) {
        this.idracun_artikli = idracun_artikli;
        this.idracun = idracun;
        this.idartikal = idartikal;
        this.rednibrojstavke = rbroj;
        this.kasakod = kasakod;
        this.cena = cena;
        this.kolicina = kolicina;
        this.storno = storno;
        this.naziv = naziv;
        this.artikal_kasakod = kasakod;
        this.artikal_sifra=artikal_sifra;
    }

    public Integer getIdracun_artikli() {
        return idracun_artikli;
    }

    public void setIdracun_artikli(Integer idracun_artikli) {
        this.idracun_artikli = idracun_artikli;
    }

    public Integer getIdracun() {
        return idracun;
    }

    public void setIdracun(Integer idracun) {
        this.idracun = idracun;
    }

    public Integer getIdartikal() {
        return idartikal;
    }

    public void setIdartikal(Integer idartikal) {
        this.idartikal = idartikal;
    }

    public Integer getRednibrojstavke() {
        return rednibrojstavke;
    }

    public void setRednibrojstavke(Integer rbroj) {
        this.rednibrojstavke = rbroj;
    }

    public String getKasakod() {
        return kasakod;
    }

    public void setKasakod(String kasakod) {
        this.kasakod = kasakod;
    }

    public BigDecimal getCena() {
        return cena;
    }

    public void setCena(BigDecimal cena) {
        this.cena = cena;
    }

    public BigDecimal getKolicina() {
        return kolicina;
    }

    public void setKolicina(BigDecimal kolicina) {
        this.kolicina = kolicina;
    }

    public Integer getStorno() {
        return storno;
    }

    public void setStorno(Integer storno) {
        this.storno = storno;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getArtikal_sifra() {
        return artikal_sifra;
    }

    public void setArtikal_sifra(String artikal_sifra) {
        this.artikal_sifra = artikal_sifra;
    }

    public String getArtikal_kasakod() {
        return artikal_kasakod;
    }

    public void setArtikal_kasakod(String artikal_kasakod) {
        this.artikal_kasakod = artikal_kasakod;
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

    public BigDecimal getStanje() {
        return stanje;
    }

    public void setStanje(BigDecimal stanje) {
        this.stanje = stanje;
    }



    /**
     * Lists only idartikal, rednibrojstavke, kasakod, cena, kolicina, storno and naziv. The row
     * and idracun ids and the pricing fields are left out. A null field appears as the text null,
     * since StringBuilder.append writes that for a null object.
     */
    @Override
    public String toString()
    {
        StringBuilder sb= new StringBuilder();
        sb.append("ArtikalRacunBean [idartikal=").append(idartikal)
            .append(", rednibrojstavke=").append(rednibrojstavke)
            .append(", kasakod=").append(kasakod)
            .append(", cena=").append(cena)
            .append(", kolicina=").append(kolicina)
            .append(", storno=").append(storno)
            .append(", naziv=").append(naziv)
            .append("]");
        return sb.toString();
    }
}
