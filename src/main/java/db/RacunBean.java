/*
 * Holds one racun record, with idracun, the Integer fields placen, prenet and brojracuna, and a
 * Date. Its constructors build a fresh record, an id-only record, a copy and a fully given record.
 */
package db;

import java.util.Date;

public class RacunBean 
{

    private Integer idracun;
    private Integer placen;
    private Integer prenet;
    private Date datum;
    private Integer brojracuna;
    

    /**
     * Sets idracun, brojracuna, prenet and placen to 0 and datum to the current time.
     */
    public RacunBean() {
        this.idracun = 0;
        this.datum = new Date();
        this.brojracuna=0;
        this.prenet=0;
        this.placen=0;
    }
    
    /**
     * Uses the same defaults as the no-argument constructor, taking only idracun from the caller.
     */
    public RacunBean(Integer idracun) {
        this.idracun = idracun;        
        this.datum = new Date();
        this.brojracuna=0;
        this.prenet=0;
        this.placen=0;
    }
    

    /**
     * datum is the same Date object as in bean, so a change to that Date through one object is
     * seen through the other.
     */
    public RacunBean(RacunBean bean) 
    {
        this.idracun = bean.getIdracun();
        this.placen = bean.getPlacen();
        this.prenet = bean.getPrenet();
        this.datum = bean.getDatum();
        this.brojracuna=bean.getBrojracuna();
    }
    
    /**
     * Stores each argument as given, nulls included.
     */
    public RacunBean(Integer idracun, Integer placen, Integer prenet, Date datum,Integer brojracuna) {
        this.idracun = idracun;
        this.placen = placen;
        this.prenet = prenet;
        this.datum = datum;
        this.brojracuna = brojracuna;
    }

    public Integer getIdracun() {
        return idracun;
    }

    public void setIdracun(Integer idracun) {
        this.idracun = idracun;
    }

    public Integer getPlacen() {
        return placen;
    }

    public void setPlacen(Integer placen) {
        this.placen = placen;
    }

    public Integer getPrenet() {
        return prenet;
    }

    public void setPrenet(Integer prenet) {
        this.prenet = prenet;
    }

    public Date getDatum() {
        return datum;
    }

    public void setDatum(Date datum) {
        this.datum = datum;
    }

    public Integer getBrojracuna() {
        return brojracuna;
    }

    public void setBrojracuna(Integer brojracuna) {
        this.brojracuna = brojracuna;
    }

}
