/*
 * Supplies the concrete Room support for CoinDatabase: the open helper that creates and checks the
 * version-4 schema, table clearing, change tracking and lazily built DAOs. createOpenHelper hands
 * a RoomOpenHelper delegate to the configured SQLite factory. On a fresh file, createAllTables
 * builds all three tables directly. An older file goes through CoinDatabase's migrations, and then
 * validateMigration compares each table with the expected columns. onOpen stores the live database
 * before the invalidation tracker and any builder callbacks run. The table names in
 * createAllTables, dropAllTables, clearAllTables, validateMigration and createInvalidationTracker
 * have to agree.
 */
package com.zalbenix.coinmodule.db;

import app.coin.db.CoinDao;
import app.coin.db.TubeStorageDao;

import app.coin.history.HistoryDao;


import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CoinDatabase_Impl extends CoinDatabase {
    // Volatile so the double-checked getters below publish a fully built DAO to other threads.
    // Each field stays null until its getter first runs.
    public volatile TubeStorageDao _tubeStorageDao;

    public volatile HistoryDao _modulesLogDao;

    public volatile CoinDao _coinDao;

    @Override
    public final androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // Version 4 is the schema version every database is created at or migrated to when opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public final void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Fresh installs get the version-4 tables here without running any migration, so
                // any column a migration adds must also appear in these statements.
                db.execSQL("CREATE TABLE IF NOT EXISTS `tube_storage` (`tube_number` INTEGER NOT NULL, `nation_code` INTEGER NOT NULL, `denomination` INTEGER NOT NULL, `storage_count` INTEGER NOT NULL, `tube_is_full` INTEGER NOT NULL, `tube_is_empty` INTEGER NOT NULL, `enable_input` INTEGER NOT NULL, `enable_output` INTEGER NOT NULL, PRIMARY KEY(`tube_number`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `modules_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `log_msg` TEXT, `updated_time` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `coin` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetime` TEXT, `nation` TEXT, `denomination` INTEGER, `tube_id` INTEGER NOT NULL, `is_cleared` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity string stored here must match the first string passed to
                // RoomOpenHelper below, because RoomOpenHelper compares the two when opening.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"06d18189e9b0150121978f85c2ef5e66\")");
            }

            @Override
            public final void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Drops only the three entity tables and keeps room_master_table.
                db.execSQL("DROP TABLE IF EXISTS `tube_storage`");
                db.execSQL("DROP TABLE IF EXISTS `modules_log`");
                db.execSQL("DROP TABLE IF EXISTS `coin`");
            }

            @Override
            public final void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Forwards to callbacks registered on the builder, such as the empty one in
                // buildDatabase. The list may be null when none were added.
                java.util.List callbacks = CoinDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) CoinDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
                    }
                }
            }

            @Override
            public final void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // mDatabase is set and the tracker is initialised first, so the callbacks see an
                // open, tracked database.
                CoinDatabase_Impl.this.mDatabase = db;
                CoinDatabase_Impl.this.internalInitInvalidationTracker(db);
                java.util.List callbacks = CoinDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) CoinDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
                    }
                }
            }

            @Override
            public final void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase db) {
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTubeStorage = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
                // Column arguments are name, type, not-null flag, primary-key position (1 for the
                // key, 0 otherwise) and no default value. Only tube_number is a key in this table.
                _columnsTubeStorage.put("tube_number", new androidx.room.util.TableInfo.Column("tube_number", "INTEGER", true, 1, null, 0));
                _columnsTubeStorage.put("nation_code", new androidx.room.util.TableInfo.Column("nation_code", "INTEGER", true, 0, null, 0));
                _columnsTubeStorage.put("denomination", new androidx.room.util.TableInfo.Column("denomination", "INTEGER", true, 0, null, 0));
                _columnsTubeStorage.put("storage_count", new androidx.room.util.TableInfo.Column("storage_count", "INTEGER", true, 0, null, 0));
                _columnsTubeStorage.put("tube_is_full", new androidx.room.util.TableInfo.Column("tube_is_full", "INTEGER", true, 0, null, 0));
                _columnsTubeStorage.put("tube_is_empty", new androidx.room.util.TableInfo.Column("tube_is_empty", "INTEGER", true, 0, null, 0));
                _columnsTubeStorage.put("enable_input", new androidx.room.util.TableInfo.Column("enable_input", "INTEGER", true, 0, null, 0));
                _columnsTubeStorage.put("enable_output", new androidx.room.util.TableInfo.Column("enable_output", "INTEGER", true, 0, null, 0));
                HashSet _foreignKeysTubeStorage = new HashSet(0);
                HashSet _indicesTubeStorage = new HashSet(0);
                final androidx.room.util.TableInfo _infoTubeStorage = new androidx.room.util.TableInfo("tube_storage", _columnsTubeStorage, _foreignKeysTubeStorage, _indicesTubeStorage);
                // Reads the schema actually on disk. Any difference in names, types, nullability
                // or keys throws, so opening fails instead of using a table that does not match.
                final androidx.room.util.TableInfo _existingTubeStorage = androidx.room.util.TableInfo.read(db, "tube_storage");
                if (!_infoTubeStorage.equals(_existingTubeStorage)) {
                    throw new IllegalStateException("Migration didn't properly handle tube_storage(com.zalbenix.coinmodule.db.entity.TubeStorageEntity).\n"
                            + " Expected:\n" + _infoTubeStorage + "\n"
                            + " Found:\n" + _existingTubeStorage);
                }
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsModulesLog = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
                _columnsModulesLog.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 0));
                // log_msg and updated_time are nullable, matching the statement in the migration
                // from 1 to 2.
                _columnsModulesLog.put("log_msg", new androidx.room.util.TableInfo.Column("log_msg", "TEXT", false, 0, null, 0));
                _columnsModulesLog.put("updated_time", new androidx.room.util.TableInfo.Column("updated_time", "TEXT", false, 0, null, 0));
                HashSet _foreignKeysModulesLog = new HashSet(0);
                HashSet _indicesModulesLog = new HashSet(0);
                final androidx.room.util.TableInfo _infoModulesLog = new androidx.room.util.TableInfo("modules_log", _columnsModulesLog, _foreignKeysModulesLog, _indicesModulesLog);
                final androidx.room.util.TableInfo _existingModulesLog = androidx.room.util.TableInfo.read(db, "modules_log");
                if (!_infoModulesLog.equals(_existingModulesLog)) {
                    throw new IllegalStateException("Migration didn't properly handle modules_log(com.zalbenix.coinmodule.db.entity.ModulesLogEntity).\n"
                            + " Expected:\n" + _infoModulesLog + "\n"
                            + " Found:\n" + _existingModulesLog);
                }
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCoin = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
                _columnsCoin.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 0));
                _columnsCoin.put("datetime", new androidx.room.util.TableInfo.Column("datetime", "TEXT", false, 0, null, 0));
                _columnsCoin.put("nation", new androidx.room.util.TableInfo.Column("nation", "TEXT", false, 0, null, 0));
                _columnsCoin.put("denomination", new androidx.room.util.TableInfo.Column("denomination", "INTEGER", false, 0, null, 0));
                _columnsCoin.put("tube_id", new androidx.room.util.TableInfo.Column("tube_id", "INTEGER", true, 0, null, 0));
                _columnsCoin.put("is_cleared", new androidx.room.util.TableInfo.Column("is_cleared", "INTEGER", true, 0, null, 0));
                HashSet _foreignKeysCoin = new HashSet(0);
                HashSet _indicesCoin = new HashSet(0);
                final androidx.room.util.TableInfo _infoCoin = new androidx.room.util.TableInfo("coin", _columnsCoin, _foreignKeysCoin, _indicesCoin);
                final androidx.room.util.TableInfo _existingCoin = androidx.room.util.TableInfo.read(db, "coin");
                if (!_infoCoin.equals(_existingCoin)) {
                    throw new IllegalStateException("Migration didn't properly handle coin(com.zalbenix.coinmodule.db.entity.CoinEntity).\n"
                            + " Expected:\n" + _infoCoin + "\n"
                            + " Found:\n" + _existingCoin);
                }
            }
        }, "06d18189e9b0150121978f85c2ef5e66", "74d949360c4beecdc31ed9a9fccb3b21");
        final Context context = configuration.context;
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = new androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration(context, configuration.name, _openCallback, false, false);
        // The factory comes from the builder's configuration, so the kind of open helper is chosen
        // there.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Checked before any statement runs. Room skips this check when the builder allowed
        // main-thread queries.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction, so a failure in any of them leaves every
            // table as it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `tube_storage`");
            _db.execSQL("DELETE FROM `modules_log`");
            _db.execSQL("DELETE FROM `coin`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally even when a delete failed. The full WAL checkpoint writes pending
            // pages back before VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Observers can be registered only for these three table names, and any other name is
        // rejected.
        return new InvalidationTracker(this, "tube_storage","modules_log","coin");
    }

    @Override
    public final TubeStorageDao getTubeStorageDao() {
        // The unlocked read covers the common case. The second check under the lock stops two
        // threads from each creating a DAO, so one instance is returned per database.
        if (_tubeStorageDao != null) {
            return _tubeStorageDao;
        } else {
            synchronized(this) {
                if(_tubeStorageDao == null) {
                    _tubeStorageDao = new TubeStorageDao(this);
                }
                return _tubeStorageDao;
            }
        }
    }

    @Override
    public final HistoryDao getModulesLogDao() {
        // Same lazy double-checked pattern as getTubeStorageDao, for the modules_log DAO.
        if (_modulesLogDao != null) {
            return _modulesLogDao;
        } else {
            synchronized(this) {
                if(_modulesLogDao == null) {
                    _modulesLogDao = new HistoryDao(this);
                }
                return _modulesLogDao;
            }
        }
    }

    @Override
    public final CoinDao getCoinDao() {

        // Same lazy double-checked pattern again, here for the coin table's DAO.
        if (_coinDao != null) {
            return _coinDao;
        } else {
            synchronized(this) {
                if(_coinDao == null) {
                    _coinDao = new CoinDao(this);
                }
                return _coinDao;
            }
        }
    }
}
