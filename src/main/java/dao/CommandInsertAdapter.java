/*
 * Binds an InitCommand into an insert on modules_log. The first parameter takes the command's
 * action, falling back to its message and then to NULL; the second takes a timestamp that the
 * adapter reads itself.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.InitCommand;

import java.time.ZonedDateTime;

/** Writes a line of the banknote module's log (table modules_log): the command's action, else its message. */
public final class CommandInsertAdapter extends EntityInsertionAdapter<InitCommand> {
    public CommandInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "INSERT INTO `modules_log` (`log_msg`,`updated_time`) VALUES (?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, InitCommand command) {
        String text = command.action != null ? command.action : command.message;
        if (text == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, text);
        }
        // The time is read from the device clock when the row is bound, not taken from the
        // command. ZonedDateTime.toString gives ISO-8601 text with the offset and zone.
        statement.bindString(2, ZonedDateTime.now().toString());
    }
}
