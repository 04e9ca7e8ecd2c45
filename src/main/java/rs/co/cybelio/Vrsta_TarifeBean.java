/*
 * Mutable pair of an integer idvrsta_tarife and a string vrsta_tarife, read and written through
 * getters and setters.
 */
package rs.co.cybelio;

public class Vrsta_TarifeBean {
    public final static int BEZ_POREZA = 1;
    public final static int OPSTA_TARIFA = 2;
    public final static int POSEBNA_TARIFA = 3;

    private Integer idvrsta_tarife;
    private String vrsta_tarife;

    /**
     * The no-argument form leaves the id null and sets vrsta_tarife to "O", so a bean made this
     * way has a type but no id until setIdvrsta_tarife is called.
     */
    public Vrsta_TarifeBean() {
        idvrsta_tarife = null;
        vrsta_tarife = "O";
    }

    public Vrsta_TarifeBean(Integer idvrsta_tarife, String vrsta_tarife) {
        super();
        this.idvrsta_tarife = idvrsta_tarife;
        this.vrsta_tarife = vrsta_tarife;
    }

    public Integer getIdvrsta_tarife() {
        return idvrsta_tarife;
    }

    public void setIdvrsta_tarife(Integer idvrsta_tarife) {
        this.idvrsta_tarife = idvrsta_tarife;
    }

    public String getVrsta_tarife() {
        return vrsta_tarife;
    }

    public void setVrsta_tarife(String vrsta_tarife) {
        this.vrsta_tarife = vrsta_tarife;
    }

}
