package dao;

import androidx.room.RoomDatabase;

/** The name under which the banknote module's database declares its log DAO ({@link CashierDao}). */
public final class CashierDaoHolder extends CashierDao {
    public CashierDaoHolder(RoomDatabase database) {
        super(database);
    }
}
