package migration;

import androidx.room.RoomDatabase;

/** The callback that the cashier SDK's database is built with; it adds nothing to Room's own steps. */
public final class RecordMigration extends RoomDatabase.Callback {
}
