package app.coin.history;

import androidx.room.RoomDatabase;

import app.coin.db.DeleteStatement;
import app.coin.db.UpsertStatement;

/** The modules_log table of the coin module's database: its insert and the deletion of entries older than a time. */
public final class HistoryDao {
    public final RoomDatabase database;
    public final UpsertStatement insertStatement;
    public final DeleteStatement deleteStatement;

    public HistoryDao(RoomDatabase database) {
        this.database = database;
        this.insertStatement = new UpsertStatement(database, 0);
        this.deleteStatement = new DeleteStatement(database, 0);
    }
}
