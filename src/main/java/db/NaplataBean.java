/*
 * Holds one naplata record for an idracun, with cek, kartica and gotovina amounts as BigDecimal
 * plus a Date. Four constructors build an empty record, a new record for a known idracun, a copy,
 * and a record from every value. The getters and setters give plain access with no checks.
 */
package db;

import java.math.BigDecimal;
import java.util.Date;

public class NaplataBean 
{

    private Integer idnaplata;
    private Integer idracun;
    private BigDecimal cek;
    private BigDecimal kartica;
    private BigDecimal gotovina;
    private Date datum;
    

    /**
     * Sets both ids to 0, all three amounts to BigDecimal.ZERO and datum to the moment of
     * construction.
     */
    public NaplataBean() {
        this.idnaplata = 0;
        this.idracun = 0;
        this.datum = new Date();
        this.cek = BigDecimal.ZERO;
        this.kartica = BigDecimal.ZERO;
        this.gotovina = BigDecimal.ZERO;
    }
    
    /**
     * Unlike the no-argument constructor, this one does not set idnaplata, so it stays null.
     */
    public NaplataBean(Integer idracun) {
        this.idracun = idracun;        
        this.datum = new Date();
        this.cek = BigDecimal.ZERO;
        this.kartica = BigDecimal.ZERO;
        this.gotovina = BigDecimal.ZERO;
    }

    /**
     * BigDecimal values cannot be changed, so sharing them cannot alter either object's amounts.
     * datum, however, refers to the same Date object as in bean. A change made to that Date
     * through either object shows in both.
     */
    public NaplataBean(NaplataBean bean) 
    {
        this.idnaplata = bean.getIdnaplata();
        this.idracun = bean.getIdracun();
        this.cek = bean.getCek();
        this.kartica = bean.getKartica();
        this.gotovina = bean.getGotovina();
        this.datum = bean.getDatum();
    }    

    /**
     * Stores each argument as given, nulls included.
     */
    public NaplataBean(Integer idnaplata, Integer idracun, BigDecimal cek, BigDecimal kartica, BigDecimal gotovina, Date datum) {
        this.idnaplata = idnaplata;
        this.idracun = idracun;
        this.cek = cek;
        this.kartica = kartica;
        this.gotovina = gotovina;
        this.datum = datum;
    }

    public Integer getIdnaplata() {
        return idnaplata;
    }

    public void setIdnaplata(Integer idnaplata) {
        this.idnaplata = idnaplata;
    }

    public Integer getIdracun() {
        return idracun;
    }

    public void setIdracun(Integer idracun) {
        this.idracun = idracun;
    }

    public BigDecimal getCek() {
        return cek;
    }

    public void setCek(BigDecimal cek) {
        this.cek = cek;
    }

    public BigDecimal getKartica() {
        return kartica;
    }

    public void setKartica(BigDecimal kartica) {
        this.kartica = kartica;
    }

    public BigDecimal getGotovina() {
        return gotovina;
    }

    public void setGotovina(BigDecimal gotovina) {
        this.gotovina = gotovina;
    }

    public Date getDatum() {
        return datum;
    }

    public void setDatum(Date datum) {
        this.datum = datum;
    }
    
}
