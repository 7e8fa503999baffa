/*
 * Serves two Room upserts chosen by kind. A kind of 0 writes ModuleLogRecord rows to modules_log,
 * and any other value writes WorkProgress rows. createQuery and bind switch on the same kind, so
 * the placeholder order in each query must match the bind order for that case.
 */
package app.coin.db;

import app.coin.model.ModuleLogRecord;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.time.ZonedDateTime;

public final class UpsertStatement extends EntityInsertionAdapter {

    public final int kind;

    public UpsertStatement(RoomDatabase database, int kind0) {
        super(database);
        this.kind = kind0;
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 0:
                return "INSERT OR REPLACE INTO `modules_log`(`id`,`log_msg`,`updated_time`) VALUES (nullif(?, 0),?,?)";
            default:
                return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 0:
                ModuleLogRecord record = (ModuleLogRecord) entity;

                // Binding 0 makes nullif(?, 0) pass NULL for id, so the record's own id is not
                // written.
                statement.bindLong(
                        1,
                        0L);
                String logMessage = record.logMessage;
                if (logMessage == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, logMessage);
                }

                ZonedDateTime updatedTime = record.updatedTime;
                // A missing updatedTime is stored as an empty string rather than NULL.
                String updatedText = updatedTime == null ? "" : updatedTime.toString();
                if (updatedText == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, updatedText);
                }
                break;
            default:
                // For any kind other than 0 the entity must be a WorkProgress, or this cast throws
                // ClassCastException.
                androidx.work.impl.model.WorkProgress workProgress = (androidx.work.impl.model.WorkProgress) entity;
                if (workProgress.getWorkSpecId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, workProgress.getWorkSpecId());
                }
                // The progress Data is serialized to bytes and stored as a blob; a null result
                // binds NULL.
                byte[] progress = androidx.work.Data.toByteArrayInternalV1(workProgress.getProgress());
                if (progress == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindBlob(2, progress);
                }
                break;
        }
    }
}
