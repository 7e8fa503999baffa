/*
 * Reads and writes tube_storage rows in a Room database. insert passes a TubeEntity to the shared
 * TubeStorageInsert adapter inside a transaction. getAllTubes turns every row, ordered by
 * tube_number, into a new TubeEntity. Both methods use the database handle given to the
 * constructor.
 */
package app.coin.db;

import android.database.Cursor;

import com.zalbenix.coinmodule.db.CoinDatabase_Impl;

import java.util.ArrayList;

import app.coin.model.TubeEntity;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class TubeStorageDao {
    public final CoinDatabase_Impl database;
    public final TubeStorageInsert insertAdapter;

    public TubeStorageDao(CoinDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new TubeStorageInsert(database);
    }

    public void insert(TubeEntity tube) {
        RoomDatabase __db = this.database;
        // The commit happens only if setTransactionSuccessful runs. If the insert throws,
        // endTransaction in the finally block rolls it back.
        __db.beginTransaction();
        try {
            this.insertAdapter.insert(tube);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public ArrayList<TubeEntity> getAllTubes() {
        // Zero is the number of bind arguments, since the query has no placeholders.
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.acquire("SELECT * FROM tube_storage ORDER BY tube_number", 0);
        Cursor cursor = this.database.query(queryStatement, null);
        ArrayList<TubeEntity> result;
        try {
            // Indexes are looked up once by name before the loop. A missing column throws, but the
            // cursor is still closed below.
            int indexTubeNumber = cursor.getColumnIndexOrThrow("tube_number");
            int indexNationCode = cursor.getColumnIndexOrThrow("nation_code");
            int indexDenomination = cursor.getColumnIndexOrThrow("denomination");
            int indexStorageCount = cursor.getColumnIndexOrThrow("storage_count");
            int indexTubeIsFull = cursor.getColumnIndexOrThrow("tube_is_full");
            int indexTubeIsEmpty = cursor.getColumnIndexOrThrow("tube_is_empty");
            int indexEnableInput = cursor.getColumnIndexOrThrow("enable_input");
            int indexEnableOutput = cursor.getColumnIndexOrThrow("enable_output");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TubeEntity current = new TubeEntity();
                current.tubeNumber = cursor.getInt(indexTubeNumber);
                current.nationCode = cursor.getInt(indexNationCode);
                current.denomination = cursor.getInt(indexDenomination);
                current.storageCount = cursor.getInt(indexStorageCount);
                // Flags are stored as integers, and any non-zero value reads as true, matching the
                // 1 or 0 that TubeStorageInsert writes.
                current.tubeIsFull = cursor.getInt(indexTubeIsFull) != 0;
                current.tubeIsEmpty = cursor.getInt(indexTubeIsEmpty) != 0;
                current.enableInput = cursor.getInt(indexEnableInput) != 0;
                current.enableOutput = cursor.getInt(indexEnableOutput) != 0;
                result.add(current);
            }
        } finally {
            // Closing the cursor and releasing the pooled query here happens on every path,
            // including when a column lookup throws.
            cursor.close();
            queryStatement.release();
        }
        return result;
    }
}
