/*
 * Lists six table columns, each pairing a position with a display name; a static block indexes
 * them by position and collects their names in declaration order.
 */
package rs.co.cybelio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Enum TableColumn.
 */
public enum TableColumn {
    /** The row number. */
    ID(0, "id"),
    /** The article code. */
    SIFRA(1, "sifra"),
    /** The article name. */
    NAZIV(2, "naziv"),
    /** The quantity. */
    KOLICINA(3, "količina"),
    /** The price. */
    CENA(4, "cena"),
    /** The line total. */
    UKUPNO(5, "UKUPNO");

    private int index;
    private String name;

    private static final Map<Integer, TableColumn> COLUMN_INDEX_NAME_MAP = new HashMap<Integer, TableColumn>();
    private static final List<String> NAMES = new ArrayList<String>();

    static {

        // This runs after every constant exists, so values() is complete. The indices 0 to 5
        // follow declaration order, so getNames()[i] is the name of the column at position i.
        for (TableColumn c : TableColumn.values()) {
            COLUMN_INDEX_NAME_MAP.put(c.index, c);
            NAMES.add(c.name);
        }
    }

    private TableColumn(int index, String name) {
        this.index = index;
        this.name = name;
    }

    /**
     * Returns null for any index outside 0 to 5.
     */
    public static TableColumn fromIndex(final int colIndex) {
        return COLUMN_INDEX_NAME_MAP.get(colIndex);
    }

    public static String[] getNames() {
        return NAMES.toArray(new String[NAMES.size()]);
    }

}
