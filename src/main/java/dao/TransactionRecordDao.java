/*
 * Wraps a Room insertion adapter for transaction_record, and callers insert through dao. Each row
 * maps transactionId, phase, requested, total and createdAt's text onto the transaction, type,
 * target, result and update_date columns, in that order, with nulls bound as SQL NULL.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cashier.entity.TransactionRecord;

/** The transaction_record table of the cashier SDK's database: its insert. */
public final class TransactionRecordDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<TransactionRecord> dao;

    public TransactionRecordDao(RoomDatabase database) {
        this.database = database;
        this.dao = new EntityInsertionAdapter<TransactionRecord>(database) {
            @Override
            protected String createQuery() {
                // A NULL id lets SQLite number the row.
                return "INSERT INTO `transaction_record` (`id`,`transaction`,`type`,`target`,`result`,`update_date`) VALUES (NULL,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, TransactionRecord record) {
                // Parameter indexes start at 1 and follow the column list after id, so reordering
                // either the list or these calls moves values into the wrong columns.
                bindText(statement, 1, record.transactionId);
                bindText(statement, 2, record.phase);
                bindText(statement, 3, record.requested);
                bindText(statement, 4, record.total);
                // createdAt is stored as its toString text, or as NULL when it is absent.
                bindText(statement, 5, record.createdAt == null ? null : record.createdAt.toString());
            }
        };
    }

    /**
     * This keeps the null check in one place, because bindString does not take a null string.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
