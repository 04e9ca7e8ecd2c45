/*
 * Holds a user record whose password is kept twice, as pas and as pas_kript. KriptPas converts
 * between the two only in the first two constructors.
 */
package db;

import rs.co.cybelio.KriptPas;

public class KorisnikBean 
{
    private Integer idkorisnik;

    private String user;

    private String pas;
    
    private String pas_kript;

    private Integer pamti;
    
    private byte broj;

    /**
     * Takes the plain password and derives pas_kript through KriptPas.getKripted. idkorisnik is
     * fixed at 1, and broj stays 0.
     */
    public KorisnikBean(String user, String pas, Integer pamti) 
    {
        idkorisnik = 1;
        this.user = user;
        this.pas = pas;
        this.pamti = pamti;
        this.pas_kript=KriptPas.getKripted(this.pas);
    }
    
    /**
     * Here the pas argument is treated as the pas_kript form. The plain pas is derived from it
     * through KriptPas.getUnKripted, the reverse of the first constructor.
     */
    public KorisnikBean(Integer idkorisnik, String user, String pas, Integer pamti, byte broj) 
    {
        this.idkorisnik = idkorisnik;
        this.user = user;
        this.pas_kript=pas;
        this.pas=KriptPas.getUnKripted(this.pas_kript);
        this.pamti = pamti;
        this.broj = broj;
    }

    
    /**
     * Copies all six fields as they are, without calling KriptPas again.
     */
    public KorisnikBean(KorisnikBean bean)
    {
        this.idkorisnik=bean.getIdkorisnik();
        this.user=bean.getUser();
        this.pas=bean.getPas();
        this.pamti=bean.getPamti();
        this.broj=bean.getBroj();
        this.pas_kript=bean.getPas_kript();
    }

    public Integer getIdkorisnik() {
        return idkorisnik;
    }

    public void setIdkorisnik(Integer idkorisnik) {
        this.idkorisnik = idkorisnik;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPas() {
        return pas;
    }

    /**
     * Leaves pas_kript unchanged, just as setPas_kript leaves pas unchanged. A caller changing one
     * must set the other to keep the two matching.
     */
    public void setPas(String pas) {
        this.pas = pas;
    }

    public Integer getPamti() {
        return pamti;
    }

    public void setPamti(Integer pamti) {
        this.pamti = pamti;
    }    

    public byte getBroj() {
        return broj;
    }

    public void setBroj(byte broj) {
        this.broj = broj;
    }

    public String getPas_kript() {
        return pas_kript;
    }

    public void setPas_kript(String pas_kript) {
        this.pas_kript = pas_kript;
    }
}
