/*
 * Binds a TubeEntity's eight fields to the tube_storage insert in the column order of the query.
 */
package app.coin.db;

import app.coin.model.TubeEntity;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TubeStorageInsert extends EntityInsertionAdapter {

    public TubeStorageInsert(RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        TubeEntity tube = (TubeEntity) entity;
        statement.bindLong(1, tube.tubeNumber);
        statement.bindLong(2, tube.nationCode);
        statement.bindLong(3, tube.denomination);
        statement.bindLong(4, tube.storageCount);
        // Booleans are written as 1 or 0, which TubeStorageDao reads back as non-zero means true.
        statement.bindLong(5, (long) (tube.tubeIsFull ? 1 : 0));
        statement.bindLong(6, (long) (tube.tubeIsEmpty ? 1 : 0));
        statement.bindLong(7, (long) (tube.enableInput ? 1 : 0));
        statement.bindLong(8, (long) (tube.enableOutput ? 1 : 0));
    }

    @Override
    public String createQuery() {
        // OR REPLACE replaces an existing row that conflicts on a key instead of failing, so
        // inserting the same tube again overwrites it.
        return "INSERT OR REPLACE INTO `tube_storage`(`tube_number`,`nation_code`,`denomination`,`storage_count`,`tube_is_full`,`tube_is_empty`,`enable_input`,`enable_output`) VALUES (?,?,?,?,?,?,?,?)";
    }
}
