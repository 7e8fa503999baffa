package app.coin.db;

import app.persistence.Database;
import app.persistence.SharedStatement;

public final class DeleteStatement extends SharedStatement {

    /**
     * 0 deletes modules_log rows older than the bound time. Any other value deletes WorkProgress
     * rows by work_spec_id.
     */
    public final int kind;

    public DeleteStatement(Database database, int kind0) {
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
