package rs.co.cybelio;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * <p>
 * The Class StrictNumberFormat.
 * </p>
 */
public class StrictNumberFormat {

    /**
     * Checks if is double.
     * 
     * @param s
     *            the s
     * @param l
     *            the l
     * @return true, if is double
     */
    public static boolean isDouble(String s, Locale l) {
        // Parses with the given locale's symbols. Only NumberFormatException maps to false, so a
        // null string still throws.
        String clean = convertLocaleCharacters(s, l);
        try {
            Double.valueOf(clean);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Parses a number; a value written as a fraction (a/b) is divided out.
     * 
     * @param s
     *            the s
     * @param l
     *            the l
     * @return the value
     */
    public static Double getValue(String s, Locale l) {

        // A slash after the first character splits a fraction, so "3/4" gives 0.75. Both parts go
        // through the locale conversion, and a zero divisor gives Infinity or NaN instead of an
        // exception.
        int pos = s.indexOf('/');
        if (pos > 0) {
            String del = s.substring(0, pos);
            String del2 = s.substring(pos + 1);

            return doubleValue(del, l) / doubleValue(del2, l);
        } else {
            return doubleValue(s, l);
        }

    }

    /**
     * Double value.
     * 
     * @param s
     *            the s
     * @param l
     *            the l
     * @return the double
     */
    public static double doubleValue(String s, Locale l) {
        return Double.valueOf(convertLocaleCharacters(s, l)).doubleValue();
    }

    /**
     * Checks if is double.
     * 
     * @param s
     *            the s
     * @return true, if is double
     */
    public static boolean isDouble(String s) {
        return isDouble(s, Locale.getDefault());
    }

    /**
     * Double value.
     * 
     * @param s
     *            the s
     * @return the double
     */
    public static double doubleValue(String s) {
        return doubleValue(s, Locale.getDefault());
    }

    /**
     * Convert locale characters.
     * 
     * @param number
     *            the number
     * @param l
     *            the l
     * @return the string
     */
    private static String convertLocaleCharacters(String number, Locale l) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(l);
        String grouping = getUnicodeRepresentation(symbols.getGroupingSeparator());
        String decimal = getUnicodeRepresentation(symbols.getDecimalSeparator());
        String negative = getUnicodeRepresentation(symbols.getMinusSign());
        String zero = getUnicodeRepresentation(symbols.getZeroDigit());

        // Grouping is stripped before the decimal separator becomes '.'. With '.' grouping and ','
        // decimal, "1.234,5" gives "1234,5" and then "1234.5"; in the other order the new point
        // would be stripped too.
        String clean = number.replaceAll(grouping, "");
        clean = clean.replaceAll(decimal, ".");
        clean = clean.replaceAll(negative, "-");
        clean = clean.replaceAll(zero, "0");

        return clean;
    }

    /**
     * Gets the unicode representation.
     * 
     * @param ch
     *            the ch
     * @return the unicode representation
     */
    private static String getUnicodeRepresentation(char ch) {
        // Pads to four hex digits, which a char never exceeds.
        String unicodeString = Integer.toHexString(ch);
        while (unicodeString.length() < 4) {
            unicodeString = "0" + unicodeString;
        }
        return "\\u" + unicodeString;
    }
}
