package app.coin.db;

import androidx.room.RoomDatabase;

/** The coin table of the coin module's database: its insert and its clearing statement. */
public final class CoinDao {
    public final RoomDatabase database;
    public final CoinInsertStatement insertStatement;
    public final CoinClearStatement clearStatement;

    public CoinDao(RoomDatabase database) {
        this.database = database;
        this.insertStatement = new CoinInsertStatement(database);
        this.clearStatement = new CoinClearStatement(database);
    }
}
