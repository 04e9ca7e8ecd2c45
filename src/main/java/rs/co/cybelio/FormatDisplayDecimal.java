/*
 * Formats a BigDecimal as display text with exactly two decimals, '.' as the decimal mark and ','
 * grouping only when requested; null yields "0".
 */
package rs.co.cybelio;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class FormatDisplayDecimal {

	public static String getFormated(BigDecimal vrednost, boolean useGroupSeperator){
		
		if (vrednost == null)
			return "0";

		DecimalFormat df = new DecimalFormat();
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		dfs.setGroupingSeparator(',');
		df.setGroupingUsed(useGroupSeperator);
		df.setDecimalFormatSymbols(dfs);
		// Equal minimum and maximum force two decimals, so 5 prints 5.00 and 1.234 prints 1.23.
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		return df.format(vrednost);

	}
}
