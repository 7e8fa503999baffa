/*
 * Holds one of two Room delete queries chosen by kind. A kind of 0 removes modules_log rows older
 * than a bound time, and any other value removes WorkProgress rows for one work_spec_id.
 */
package app.coin.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteStatement extends SharedSQLiteStatement {

    public final int kind;

    public DeleteStatement(RoomDatabase database, int kind0) {
        super(database);
        this.kind = kind0;
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM modules_log WHERE updated_time < ?";
            default:
                return "DELETE from WorkProgress where work_spec_id=?";
        }
    }
}
