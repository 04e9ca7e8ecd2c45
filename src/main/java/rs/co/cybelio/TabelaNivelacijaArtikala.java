/*
 * Serves the levelling list to a JTable from a static two-dimensional String array under seven
 * fixed column titles. The array is static, so every instance shows the same rows.
 */
package rs.co.cybelio;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of the levelling list in Nivelacija.
 */
public class TabelaNivelacijaArtikala extends AbstractTableModel {

	private static final long serialVersionUID = 5546931029733125937L;
	private static final String[] kolone = { "rb", "kasa kod", "artikal", "količina", "stara cena", "nova cena", "razlika" };
	private static String[][] data = new String[0][];

	public static void setData(String[][] redovi) {
		// Replaces the rows without firing a table event; setRowCount fires one.
		data = redovi;
	}

	public void setRowCount(int brojRedova) {
		// A smaller count drops rows from the end, 0 empties the table; a larger count adds null
		// rows.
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
