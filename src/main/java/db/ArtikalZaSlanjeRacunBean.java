/*
 * Mirrors ArtikalRacunBean field for field, but keeps cena, kolicina, cena_bez_pdv_a,
 * cena_sa_pdv_om and stanje as String instead of BigDecimal. The ids, rednibrojstavke and storno
 * stay Integer. Nothing in the class parses these strings or converts to or from the numeric bean,
 * so any text, even empty or non-numeric text, is stored as given. Construction, access and
 * toString follow the same pattern as ArtikalRacunBean.
 */
package db;

public class ArtikalZaSlanjeRacunBean 
{
    private Integer idracun_artikli;
    private Integer idracun;
    private Integer idartikal;
    private Integer rednibrojstavke;
    private String kasakod;
    /**
     * Held as text, so no scale, rounding or numeric check applies here. toString prints it
     * exactly as stored.
     */
    private String cena;
    private String kolicina;
    private Integer storno;
    
    private String naziv;
    
    private String artikal_sifra;
    private String artikal_kasakod;
    /**
     * Neither constructor sets this field, so it stays null until its setter is called. The same
     * holds for cena_sa_pdv_om and stanje.
     */
    private String cena_bez_pdv_a;
    private String cena_sa_pdv_om;
    private String stanje;
    

    /**
     * Starts like the numeric bean, with idracun_artikli 0 and kolicina the string "1". Every
     * field other than idracun stays null.
     */
    public ArtikalZaSlanjeRacunBean(Integer idracun) 
    {
        idracun_artikli = 0;
        this.idracun = idracun;
        kolicina = "1";
    }

    /**
     * Stores the amount strings unchanged, and rbroj becomes rednibrojstavke. kasakod is written
     * to both kasakod and artikal_kasakod.
     */
    public ArtikalZaSlanjeRacunBean(Integer idracun_artikli, Integer idracun, Integer idartikal, Integer rbroj, String kasakod, String cena, String kolicina, Integer storno, String naziv, String artikal_sifra) {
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

    public String getCena() {
        return cena;
    }

    public void setCena(String cena) {
        this.cena = cena;
    }

    public String getKolicina() {
        return kolicina;
    }

    public void setKolicina(String kolicina) {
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

    public String getCena_bez_pdv_a() {
        return cena_bez_pdv_a;
    }

    public void setCena_bez_pdv_a(String cena_bez_pdv_a) {
        this.cena_bez_pdv_a = cena_bez_pdv_a;
    }

    public String getCena_sa_pdv_om() {
        return cena_sa_pdv_om;
    }

    public void setCena_sa_pdv_om(String cena_sa_pdv_om) {
        this.cena_sa_pdv_om = cena_sa_pdv_om;
    }

    public String getStanje() {
        return stanje;
    }

    public void setStanje(String stanje) {
        this.stanje = stanje;
    }

    /**
     * Builds the same seven-field text as ArtikalRacunBean.toString, starting with the same label.
     * cena and kolicina appear exactly as their stored strings.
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
