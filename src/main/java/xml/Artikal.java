/*
 * Maps one article to a DATA element whose eight values are all written as XML attributes. The
 * converting constructor reads an ArtikalKasaBean and a Vats table: it turns getCena_sa_pdv_om
 * into whole hundredths, maps the unit id through konvertujJM, picks the rate slot with
 * konvertujPorez, trims the name to 30 characters and copies the barcode and kasakod. The other
 * constructors and the setters fill fields directly, and toString renders the same attributes by
 * hand.
 */
package xml;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import rs.co.cybelio.ArtikalKasaBean;
import rs.co.cybelio.StrictNumberFormat;

@XmlType(propOrder = { "PLU", "DESC", "VAT", "BCR", "PRC", "DEP", "MES", "AMN" })
@XmlRootElement(name = "DATA")
@XmlAccessorType(XmlAccessType.FIELD)
public class Artikal {
    @XmlAttribute(name = "AMN")
    private String AMN;
    @XmlAttribute(name = "MES")
    private Integer MES;
    @XmlAttribute(name = "DEP")
    private Integer DEP;
    @XmlAttribute(name = "PRC")
    private String PRC;
    @XmlAttribute(name = "BCR")
    private String BCR;
    @XmlAttribute(name = "VAT")
    private Integer VAT;
    @XmlAttribute(name = "DESC")
    private String DESC;
    @XmlAttribute(name = "PLU")
    private String PLU;

    public Artikal(String AMN, Integer MES, Integer DEP, String PRC, String BCR, Integer VAT, String DESC, String PLU) {
        super();
        this.AMN = AMN;
        this.MES = MES;
        this.DEP = DEP;
        this.PRC = PRC;
        this.BCR = BCR;
        this.VAT = VAT;
        this.DESC = DESC;
        this.PLU = PLU;
    }

    public Artikal() {
        super();

    }

    public Artikal(ArtikalKasaBean item, Vats VATBean) {
        AMN = "0";
        MES = konvertujJM(item.getIdjm());
        DEP = 0;
        // The formatter uses fixed symbols and zero fraction digits, so the result does not depend
        // on the default locale. Scaling by 100 first means 149.90 becomes "14990". A third
        // decimal is rounded by DecimalFormat's default half-even mode, so 12.345 gives "1234".
        DecimalFormat df = new DecimalFormat();
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        dfs.setGroupingSeparator(',');
        df.setGroupingUsed(false);
        df.setDecimalFormatSymbols(dfs);
        df.setMaximumFractionDigits(0);
        df.setMinimumFractionDigits(0);
        PRC = df.format(item.getCena_sa_pdv_om().multiply(new BigDecimal(100)));
        BCR = item.getBarkod();
        VAT = konvertujPorez(item.getPorez(), VATBean);

        // A null name throws here. A longer name keeps only its first 30 chars, so a 31-character
        // name loses its last character.
        String naziv = item.getNaziv();
        if (naziv.length() > 30)
            naziv = naziv.substring(0, 30);

        DESC = naziv;
        // A null kasakod throws NullPointerException.
        PLU = item.getKasakod().toString();
    }

    // Shifts unit ids 1 to 11 down by one, so 7 gives 6. Every other id, including 0 and
    // negatives, also gives 0, the same as id 1. A null idjm throws when the switch unboxes it.
    private Integer konvertujJM(Integer idjm) {
        Integer jm = 0;

        switch (idjm) {
        case 1:
            jm = 0;
            break;
        case 2:
            jm = 1;
            break;
        case 3:
            jm = 2;
            break;
        case 4:
            jm = 3;
            break;
        case 5:
            jm = 4;
            break;
        case 6:
            jm = 5;
            break;
        case 7:
            jm = 6;
            break;
        case 8:
            jm = 7;
            break;
        case 9:
            jm = 8;
            break;
        case 10:
            jm = 9;
            break;
        case 11:
            jm = 10;
            break;

        default:
            jm = 0;
            break;
        }
        return jm;

    }

    // Accepts an optional leading minus followed by one or more digits, so "-42" is true while "",
    // "-", "4.2" and "+4" are false. Character.isDigit also counts digits from other scripts, and
    // there is no length limit, so a true result does not mean the value fits in an int.
    public static boolean isNumber(String string) {
        if (string == null || string.isEmpty()) {
            return false;
        }
        int i = 0;
        if (string.charAt(0) == '-') {
            if (string.length() > 1) {
                i++;
            } else {
                return false;
            }
        }

        for (; i < string.length(); i++) {
            if (!Character.isDigit(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // Finds which of the nine rate strings ps0..ps8 equals porez and returns its position. Rates
    // that are not numbers stay at -1; a decimal comma in a rate counts as the point. compareTo ignores scale, so "20" matches 20.00. The first
    // match wins, and no match returns 0, the same as a ps0 match. A null porez throws.
    private Integer konvertujPorez(BigDecimal porez, Vats vatBean) {

        Vat vat = vatBean.getData();

        // -1 marks a slot whose rate did not parse. A porez of exactly -1 therefore matches the
        // first such slot; for example, it returns 0 when ps0 is blank.
        BigDecimal ps0 = new BigDecimal(-1);
        BigDecimal ps1 = new BigDecimal(-1);
        BigDecimal ps2 = new BigDecimal(-1);
        BigDecimal ps3 = new BigDecimal(-1);
        BigDecimal ps4 = new BigDecimal(-1);
        BigDecimal ps5 = new BigDecimal(-1);
        BigDecimal ps6 = new BigDecimal(-1);
        BigDecimal ps7 = new BigDecimal(-1);
        BigDecimal ps8 = new BigDecimal(-1);

        // isDouble checks the text after swapping the default locale's symbols, but BigDecimal
        // parses the raw text with only commas changed. Text that Double accepts and BigDecimal
        // rejects, such as "NaN", throws NumberFormatException, and a null rate throws too.
        if (StrictNumberFormat.isDouble(vat.getPs0())) {
            ps0 = new BigDecimal(vat.getPs0().replace(',', '.'));
        }

        if (StrictNumberFormat.isDouble(vat.getPs1())) {
            ps1 = new BigDecimal(vat.getPs1().replace(',', '.'));
        }

        if (StrictNumberFormat.isDouble(vat.getPs2())) {
            ps2 = new BigDecimal(vat.getPs2().replace(',', '.'));
        }

        if (StrictNumberFormat.isDouble(vat.getPs3())) {
            ps3 = new BigDecimal(vat.getPs3().replace(',', '.'));
        }

        if (StrictNumberFormat.isDouble(vat.getPs4())) {
            ps4 = new BigDecimal(vat.getPs4().replace(',', '.'));
        }

        if (StrictNumberFormat.isDouble(vat.getPs5())) {
            ps5 = new BigDecimal(vat.getPs5().replace(',', '.'));
        }

        if (StrictNumberFormat.isDouble(vat.getPs6())) {
            ps6 = new BigDecimal(vat.getPs6().replace(',', '.'));
        }

        if (StrictNumberFormat.isDouble(vat.getPs7())) {
            ps7 = new BigDecimal(vat.getPs7().replace(',', '.'));
        }

        if (StrictNumberFormat.isDouble(vat.getPs8())) {
            ps8 = new BigDecimal(vat.getPs8().replace(',', '.'));
        }

        if (ps0.compareTo(porez) == 0)

            return 0;
        else if (ps1.compareTo(porez) == 0)

            return 1;
        else if (ps2.compareTo(porez) == 0)

            return 2;
        else if (ps3.compareTo(porez) == 0)

            return 3;
        else if (ps4.compareTo(porez) == 0)

            return 4;
        else if (ps5.compareTo(porez) == 0)

            return 5;
        else if (ps6.compareTo(porez) == 0)

            return 6;
        else if (ps7.compareTo(porez) == 0)

            return 7;
        else if (ps8.compareTo(porez) == 0)

            return 8;

        return 0;
    }

    public String getAMN() {
        return AMN;
    }

    public void setAMN(String aMN) {
        AMN = aMN;
    }

    public Integer getMES() {
        return MES;
    }

    public void setMES(Integer mES) {
        MES = mES;
    }

    public Integer getDEP() {
        return DEP;
    }

    public void setDEP(Integer dEP) {
        DEP = dEP;
    }

    public String getPRC() {
        return PRC;
    }

    public void setPRC(String pRC) {
        PRC = pRC;
    }

    public String getBCR() {
        return BCR;
    }

    public void setBCR(String bCR) {
        BCR = bCR;
    }

    public Integer getVAT() {
        return VAT;
    }

    public void setVAT(Integer vAT) {
        VAT = vAT;
    }

    public String getDESC() {
        return DESC;
    }

    public void setDESC(String dESC) {
        DESC = dESC;
    }

    // Builds a DATA tag by string concatenation, with single-quoted attributes and values inserted
    // as they are; a null field prints as the word null.
    @Override
    public String toString() {
        return "<DATA " + "AMN='" + AMN + "' " + "MES='" + MES + "' " + "DEP='" + DEP + "' " + "PRC='" + PRC + "' "
                + "BCR='" + BCR + "' " + "VAT='" + VAT + "' " + "DESC='" + DESC + "' " + "PLU='" + PLU + "' " + "/>";
    }

    public String getPLU() {
        return PLU;
    }

    public void setPLU(String pLU) {
        PLU = pLU;
    }
}
