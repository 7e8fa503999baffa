package dao;

import androidx.room.RoomDatabase;

/** The banknote table of the banknote module's database; nothing reads or writes it through this yet. */
public final class BanknoteDao {
    public final RoomDatabase database;

    public BanknoteDao(RoomDatabase database) {
        this.database = database;
    }
}
