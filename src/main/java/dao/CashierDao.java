package dao;

import androidx.room.RoomDatabase;

import entity.InitCommand;

/**
 * The banknote module's log as its database hands it out (CashierDatabase.getDrawerDao): the
 * database, and the insert of a log line. BanknoteController names it CashierDao and its insert
 * insertAdapter; BanknoteUpdateObserver names it CashierDaoHolder and its DAO dao.
 */
public class CashierDao {
    public final RoomDatabase database;
    public final CommandInsertAdapter insertAdapter;
    public final Object dao;

    public CashierDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new CommandInsertAdapter(database);
        this.dao = this;
    }

    public final void insert(InitCommand command) {
        insertAdapter.insert(command);
    }
}
