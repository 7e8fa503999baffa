package schema;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/** Adds a table's last column to the columns that its schema check expects, and gives its (empty) foreign keys. */
public final class TableInfoHelper {
    private TableInfoHelper() {
    }

    public static HashSet put(HashMap columns, String name, TableInfo.Column column, int foreignKeys) {
        columns.put(name, column);
        return new HashSet(foreignKeys);
    }
}
