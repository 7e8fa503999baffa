/*
 * Implements CashierDatabase for Room: it creates and drops the three tables, checks after
 * migrations that each table matches the expected schema, empties all tables and hands out DAO
 * objects. createOpenHelper wraps an OpenCallback for version 4 in a RoomOpenHelper. That helper
 * calls createAllTables when it creates a new file and validateMigration after migrations run. It
 * calls onOpen on every open, which stores the database and starts the invalidation tracker over
 * the same three tables. Each DAO getter builds its DAO at most once, lazily, and then returns
 * that same shared instance.
 */
package com.zalbenix.banknotemodule.db;

import dao.BanknoteDao;
import dao.CashierDaoHolder;

import schema.TableInfoHelper;

import text.ErrorMessages;

import app.storage.StorageDependencies;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

public final class CashierDatabase_Impl extends CashierDatabase {

    /**
     * Volatile, so the getters' unsynchronized null check sees a DAO only after it has been fully
     * assigned inside the synchronized block.
     */
    public volatile BanknoteDao banknoteDao;

    public volatile CashierDaoHolder drawerDao;

    public volatile StorageDependencies modulesLogDao;

    /**
     * The version given to this callback must equal the end version of the last registered
     * migration, which is 4.
     */
    public class OpenCallback extends RoomOpenHelper.Delegate {
        public OpenCallback(int version) {
            super(version);
        }

        @Override
        public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Column lists here must match validateMigration and the migrations. A column added
            // here without a matching migration step makes validation fail for upgraded files.
            database.execSQL("CREATE TABLE IF NOT EXISTS `modules_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `log_msg` TEXT, `updated_time` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `banknote` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `drawer_id` INTEGER NOT NULL, `nation` TEXT, `denomination` INTEGER NOT NULL, `version` INTEGER NOT NULL, `is_output` INTEGER NOT NULL, `input_date` TEXT, `output_date` TEXT, `serial` TEXT, `is_cleared` INTEGER NOT NULL)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `drawer` (`id` INTEGER NOT NULL, `pkt_state` TEXT, `nation` TEXT, `noteCount` INTEGER NOT NULL, `moneyValue` INTEGER NOT NULL, `update_date` TEXT, `is_enabled` INTEGER NOT NULL, `max_quantity` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // RoomOpenHelper reads the identity hash stored in row id 42 on open and compares it
            // with the expected hash to detect a schema mismatch.
            database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The same string is passed as the first hash to RoomOpenHelper in e(). Keep the two identical.
            database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"038dc359715f84023967e0e8b300d70a\")");
        }

        @Override
        public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Drops only the three app tables; room_master_table is left in place.
            database.execSQL("DROP TABLE IF EXISTS `modules_log`");
            database.execSQL("DROP TABLE IF EXISTS `banknote`");
            database.execSQL("DROP TABLE IF EXISTS `drawer`");
        }

        @Override
        public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Forwards to each registered callback in list order, including the CreateLogCallback
            // added by buildDatabase. mCallbacks is null-checked because no callbacks may have
            // been registered.
            CashierDatabase_Impl owner;
            List callbacks;
            owner = CashierDatabase_Impl.this;
            callbacks = owner.mCallbacks;
            if (callbacks != null) {
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    List<? extends RoomDatabase.Callback> callbackList = owner.mCallbacks;
                    callbackList.get(i).onCreate(database);
                }
            }
        }

        @Override
        public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase database) {
            int size;
            List callbacks;
            // The database is stored and the invalidation tracker is set up before any user
            // callback's onOpen runs.
            CashierDatabase_Impl.this.mDatabase = database;
            CashierDatabase_Impl.this.internalInitInvalidationTracker(database);
            callbacks = CashierDatabase_Impl.this.mCallbacks;
            if (callbacks != null) {
                size = CashierDatabase_Impl.this.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    List<? extends RoomDatabase.Callback> callbackList = CashierDatabase_Impl.this.mCallbacks;
                    callbackList.get(i).onOpen(database);
                }
            }
        }

        @Override
        public void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Each Column argument list gives the name, the SQL type, notNull, the primary key
            // position (1 for id, 0 for the rest), a null default value and 0. The expected
            // TableInfo is compared with what SQLite reports for the same table.
            HashMap hashMap = new HashMap(3);
            hashMap.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 0));
            hashMap.put("log_msg", new androidx.room.util.TableInfo.Column("log_msg", "TEXT", false, 0, null, 0));
            // The set returned here becomes the expected foreign keys of modules_log; the expected
            // indices are an empty set.
            HashSet check = TableInfoHelper.put(hashMap, "updated_time", new androidx.room.util.TableInfo.Column("updated_time", "TEXT", false, 0, null, 0), 0);
            androidx.room.util.TableInfo tableInfo = new androidx.room.util.TableInfo("modules_log", hashMap, check, new HashSet(0));
            androidx.room.util.TableInfo find = androidx.room.util.TableInfo.read(database, "modules_log");
            // On a mismatch it throws with both the expected and the found schema, so the database
            // does not open.
            if (!tableInfo.equals(find)) {
                throw new IllegalStateException(ErrorMessages.format("Migration didn't properly handle modules_log(com.zalbenix.banknotemodule.db.entity.ModulesLogEntity).\n Expected:\n", tableInfo, "\n Found:\n", find));
            }
            HashMap hashMap2 = new HashMap(10);
            hashMap2.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 0));
            hashMap2.put("drawer_id", new androidx.room.util.TableInfo.Column("drawer_id", "INTEGER", true, 0, null, 0));
            hashMap2.put("nation", new androidx.room.util.TableInfo.Column("nation", "TEXT", false, 0, null, 0));
            hashMap2.put("denomination", new androidx.room.util.TableInfo.Column("denomination", "INTEGER", true, 0, null, 0));
            hashMap2.put("version", new androidx.room.util.TableInfo.Column("version", "INTEGER", true, 0, null, 0));
            hashMap2.put("is_output", new androidx.room.util.TableInfo.Column("is_output", "INTEGER", true, 0, null, 0));
            hashMap2.put("input_date", new androidx.room.util.TableInfo.Column("input_date", "TEXT", false, 0, null, 0));
            hashMap2.put("output_date", new androidx.room.util.TableInfo.Column("output_date", "TEXT", false, 0, null, 0));
            hashMap2.put("serial", new androidx.room.util.TableInfo.Column("serial", "TEXT", false, 0, null, 0));
            // is_cleared is expected to be NOT NULL, which matches the NOT NULL DEFAULT 1 column
            // added by Migration3To4.
            HashSet check2 = TableInfoHelper.put(hashMap2, "is_cleared", new androidx.room.util.TableInfo.Column("is_cleared", "INTEGER", true, 0, null, 0), 0);
            androidx.room.util.TableInfo tableInfo2 = new androidx.room.util.TableInfo("banknote", hashMap2, check2, new HashSet(0));
            androidx.room.util.TableInfo find2 = androidx.room.util.TableInfo.read(database, "banknote");
            if (!tableInfo2.equals(find2)) {
                throw new IllegalStateException(ErrorMessages.format("Migration didn't properly handle banknote(com.zalbenix.banknotemodule.db.entity.CashierBanknoteEntity).\n Expected:\n", tableInfo2, "\n Found:\n", find2));
            }
            HashMap hashMap3 = new HashMap(8);
            hashMap3.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 0));
            hashMap3.put("pkt_state", new androidx.room.util.TableInfo.Column("pkt_state", "TEXT", false, 0, null, 0));
            hashMap3.put("nation", new androidx.room.util.TableInfo.Column("nation", "TEXT", false, 0, null, 0));
            hashMap3.put("noteCount", new androidx.room.util.TableInfo.Column("noteCount", "INTEGER", true, 0, null, 0));
            hashMap3.put("moneyValue", new androidx.room.util.TableInfo.Column("moneyValue", "INTEGER", true, 0, null, 0));
            hashMap3.put("update_date", new androidx.room.util.TableInfo.Column("update_date", "TEXT", false, 0, null, 0));
            hashMap3.put("is_enabled", new androidx.room.util.TableInfo.Column("is_enabled", "INTEGER", true, 0, null, 0));
            HashSet check3 = TableInfoHelper.put(hashMap3, "max_quantity", new androidx.room.util.TableInfo.Column("max_quantity", "INTEGER", true, 0, null, 0), 0);
            // The drawer table's id is primary key position 1 but has no AUTOINCREMENT, unlike the
            // other two tables.
            androidx.room.util.TableInfo tableInfo3 = new androidx.room.util.TableInfo("drawer", hashMap3, check3, new HashSet(0));
            androidx.room.util.TableInfo find3 = androidx.room.util.TableInfo.read(database, "drawer");
            if (!tableInfo3.equals(find3)) {
                throw new IllegalStateException(ErrorMessages.format("Migration didn't properly handle drawer(com.zalbenix.banknotemodule.db.entity.CashierDrawerEntity).\n Expected:\n", tableInfo3, "\n Found:\n", find3));
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, even though buildDatabase allows main-thread
        // queries.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction, so either every table is emptied or none
            // is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `modules_log`");
            _db.execSQL("DELETE FROM `banknote`");
            _db.execSQL("DELETE FROM `drawer`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so the checkpoint happens even after a failed delete. VACUUM is
            // skipped while a transaction is still open, because SQLite rejects VACUUM inside a
            // transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // These names must list every table, so that DAO observers are told when any of them
        // changes.
        return new InvalidationTracker(this, "modules_log", "banknote", "drawer");
    }

    @Override
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
        // RoomOpenHelper compares the stored hash with these two on open; the first must equal the
        // hash written in createAllTables.
        RoomOpenHelper openCallback = new RoomOpenHelper(config, new OpenCallback(4), "038dc359715f84023967e0e8b300d70a", "8684fd190319f10b18e91d0592a3731c");
        Context context = config.context;
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration configuration = new androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration(context, config.name, openCallback, false, false);
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public BanknoteDao getBanknoteDao() {
        BanknoteDao dao;
        // First check without the lock: once the DAO exists, callers return it without
        // synchronizing. Two threads arriving first both reach the synchronized block, and the
        // second null check lets only one create the DAO.
        if (this.banknoteDao != null) {
            return this.banknoteDao;
        }
        synchronized (this) {
            if (this.banknoteDao == null) {
                this.banknoteDao = new BanknoteDao(this);
            }
            dao = this.banknoteDao;
        }
        return dao;
    }

    @Override
    public CashierDaoHolder getDrawerDao() {
        CashierDaoHolder cashierDaoHolder;
        // Same lazy single-instance pattern as getBanknoteDao, guarded by the same monitor (this).
        if (this.drawerDao != null) {
            return this.drawerDao;
        }
        synchronized (this) {
            if (this.drawerDao == null) {
                this.drawerDao = new CashierDaoHolder(this);
            }
            cashierDaoHolder = this.drawerDao;
        }
        return cashierDaoHolder;
    }

    @Override
    public StorageDependencies getModulesLogDao() {
        StorageDependencies storageDependencies;
        // Same pattern again; StorageDependencies acts as the DAO for the modules_log table.
        if (this.modulesLogDao != null) {
            return this.modulesLogDao;
        }
        synchronized (this) {
            if (this.modulesLogDao == null) {
                this.modulesLogDao = new StorageDependencies(this);
            }
            storageDependencies = this.modulesLogDao;
        }
        return storageDependencies;
    }

}
