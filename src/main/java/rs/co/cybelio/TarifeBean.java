/*
 * Mutable holder for one record with two integer ids, a name, a date, a BigDecimal porez and a
 * vrsta_tarife string, filled through the constructor or setters and printed in full by toString.
 * No field is checked, so any of them may be null.
 */
package rs.co.cybelio;

import java.math.BigDecimal;
import java.util.Date;

public class TarifeBean {
    public static final int BezPoreza = 1;
    public static final int Poreza20 = 2;
    public static final int Poreza10 = 3;
    public static final int Poreza8 = 4;

    private Integer idtarife;
    private Integer idvrsta_tarife;
    private String naziv;
    private Date datum;
    private BigDecimal porez;
    private String vrsta_tarife;

    /**
     * Stores every argument exactly as given, with no checks.
     */
    public TarifeBean(Integer idtarife, Integer idvrsta_tarife, String naziv, Date datum, BigDecimal porez,
            String vrsta_tarife) {
        super();
        this.idtarife = idtarife;
        this.idvrsta_tarife = idvrsta_tarife;
        this.naziv = naziv;
        this.datum = datum;
        this.porez = porez;
        this.vrsta_tarife = vrsta_tarife;
    }

    public Integer getIdtarife() {
        return idtarife;
    }

    public void setIdtarife(Integer idtarife) {
        this.idtarife = idtarife;
    }

    public Integer getIdvrsta_tarife() {
        return idvrsta_tarife;
    }

    public void setIdvrsta_tarife(Integer idvrsta_tarife) {
        this.idvrsta_tarife = idvrsta_tarife;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    /**
     * Returns the stored Date object itself, so changing the returned object also changes this
     * bean's datum.
     */
    public Date getDatum() {
        return datum;
    }

    /**
     * Keeps the caller's Date reference, so any later change the caller makes to that object shows
     * up here.
     */
    public void setDatum(Date datum) {
        this.datum = datum;
    }

    public BigDecimal getPorez() {
        return porez;
    }

    public void setPorez(BigDecimal porez) {
        this.porez = porez;
    }

    public String getVrsta_tarife() {
        return vrsta_tarife;
    }

    public void setVrsta_tarife(String vrsta_tarife) {
        this.vrsta_tarife = vrsta_tarife;
    }

    @Override
    public String toString() {
        return "TarifeBean [idtarife=" + idtarife + ", idvrsta_tarife=" + idvrsta_tarife + ", naziv=" + naziv
                + ", datum=" + datum + ", porez=" + porez + ", vrsta_tarife=" + vrsta_tarife + "]";
    }

}
