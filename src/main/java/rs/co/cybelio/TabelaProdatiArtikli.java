/*
 * Serves the open bill's lines to a JTable from a static String array, under TableColumn's names
 * plus a seventh "kasa kod" column. The array is static, so all instances share the same rows.
 */
package rs.co.cybelio;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of the open bill in KasaForma: the six TableColumn names and the article's register code.
 */
public class TabelaProdatiArtikli extends AbstractTableModel {

	private static final long serialVersionUID = -3148305474516870731L;
	/**
	 * Arrays.copyOf cuts the name list to seven or pads it with null; slot 6 is then set below.
	 */
	private static final String[] kolone = Arrays.copyOf(TableColumn.getNames(), 7);
	private static String[][] data = new String[0][];

	static {
		// Static initializers run in text order, so kolone already exists here.
		kolone[6] = "kasa kod";
	}

	public static void setData(String[][] redovi) {
		data = redovi;
	}

	public void setRowCount(int brojRedova) {
		// Shrinking drops rows from the end and 0 empties the table; growing adds null rows.
		data = Arrays.copyOf(data, brojRedova);
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return data.length;
	}

	@Override
	public int getColumnCount() {
		return kolone.length;
	}

	@Override
	public String getColumnName(int column) {
		return kolone[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		return data[row][column];
	}
}
