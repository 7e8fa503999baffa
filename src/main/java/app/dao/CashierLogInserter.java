package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.CashierLogEntry;

/**
 * Inserts a paid-in banknote into the `banknote` table: drum as drawer_id, currency as nation, amount as
 * denomination, note code as version, transaction id as serial, the time as input_date. A note still
 * held in escrow has not left the machine (is_output 0); a new note is not yet cleared.
 */
public final class CashierLogInserter extends EntityInsertionAdapter<CashierLogEntry> {
    public CashierLogInserter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "INSERT INTO `banknote` (`drawer_id`,`nation`,`denomination`,`version`,`is_output`,`input_date`,`serial`,`is_cleared`) VALUES (?,?,?,?,?,?,?,0)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, CashierLogEntry entry) {
        statement.bindLong(1, entry.drum);
        if (entry.currency == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entry.currency);
        }
        statement.bindLong(3, entry.amount);
        statement.bindLong(4, entry.noteCode);
        statement.bindLong(5, entry.escrowed ? 0 : 1);
        if (entry.createdAt == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entry.createdAt.toString());
        }
        if (entry.transactionId == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entry.transactionId);
        }
    }
}
