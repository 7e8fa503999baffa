/*
 * Prepares a reusable Room update that sets is_cleared to 1 on every coin row; it binds no
 * arguments.
 */
package app.coin.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CoinClearStatement extends SharedSQLiteStatement {

    public CoinClearStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE coin SET is_cleared = 1";
    }
}
