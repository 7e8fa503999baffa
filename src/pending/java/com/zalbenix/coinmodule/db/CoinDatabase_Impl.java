package com.zalbenix.coinmodule.db;

import app.coin.db.CoinClearStatement;
import app.coin.db.CoinInsertStatement;
import app.coin.db.TubeStorageDao;

import app.serialnumber.SerialNumberSettings;

import cashier.core.CashierEventHandler;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import x2.i_2;
import x2.j_2;
import x2.k_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CoinDatabase_Impl extends CoinDatabase {
    public volatile TubeStorageDao _tubeStorageDao;

    public volatile SerialNumberSettings _modulesLogDao;

    public volatile CashierEventHandler _coinDao;

    // Builds the open callback that creates, drops and checks the three tables plus
    // room_master_table. The first hash string passed with it is the same literal stored in
    // room_master_table below. Change both together.
    @Override
    public final B2.c_2 e(x2.b_2 configuration) {
        final k_2 _openCallback = new k_2(configuration, new k_2.a_2(4) {
            @Override
            public final void a(C2.c_2 db) {
                // Each create statement must match the column list checked in h below, or that
                // check throws. IF NOT EXISTS leaves tables that are already there untouched.
                db.B("CREATE TABLE IF NOT EXISTS `tube_storage` (`tube_number` INTEGER NOT NULL, `nation_code` INTEGER NOT NULL, `denomination` INTEGER NOT NULL, `storage_count` INTEGER NOT NULL, `tube_is_full` INTEGER NOT NULL, `tube_is_empty` INTEGER NOT NULL, `enable_input` INTEGER NOT NULL, `enable_output` INTEGER NOT NULL, PRIMARY KEY(`tube_number`))");
                db.B("CREATE TABLE IF NOT EXISTS `modules_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `log_msg` TEXT, `updated_time` TEXT)");
                db.B("CREATE TABLE IF NOT EXISTS `coin` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetime` TEXT, `nation` TEXT, `denomination` INTEGER, `tube_id` INTEGER NOT NULL, `is_cleared` INTEGER NOT NULL)");
                db.B("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.B("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"06d18189e9b0150121978f85c2ef5e66\")");
            }

            @Override
            public final void b(C2.c_2 db) {
                // Drops only the three data tables. room_master_table is left in place.
                db.B("DROP TABLE IF EXISTS `tube_storage`");
                db.B("DROP TABLE IF EXISTS `modules_log`");
                db.B("DROP TABLE IF EXISTS `coin`");
            }

            @Override
            public final void c(C2.c_2 db) {
                // The callback list can be null, so it is checked before the loop.
                ArrayList callbacks = CoinDatabase_Impl.this.f;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        ((j_2.b_2) CoinDatabase_Impl.this.f.get(_i)).a(db);
                    }
                }
            }

            @Override
            public final void d(C2.c_2 db) {
                // The open handle is kept and passed to k before any registered callback is
                // called.
                CoinDatabase_Impl.this.a = db;
                CoinDatabase_Impl.this.k(db);
                ArrayList callbacks = CoinDatabase_Impl.this.f;
                if (callbacks != null) {
                    for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
                        ((j_2.b_2) CoinDatabase_Impl.this.f.get(_i)).b(db);
                    }
                }
            }

            @Override
            public final void h(C2.c_2 db) {
                // Expected layout of tube_storage: all eight columns are NOT NULL, and only
                // tube_number carries the 1 that matches its PRIMARY KEY. No foreign keys or
                // indices are expected.
                final HashMap<String, z2.a_2.a_3> _columnsTubeStorage = new HashMap<String, z2.a_2.a_3>(8);
                _columnsTubeStorage.put("tube_number", new z2.a_2.a_3("tube_number", "INTEGER", true, 1, null, 0));
                _columnsTubeStorage.put("nation_code", new z2.a_2.a_3("nation_code", "INTEGER", true, 0, null, 0));
                _columnsTubeStorage.put("denomination", new z2.a_2.a_3("denomination", "INTEGER", true, 0, null, 0));
                _columnsTubeStorage.put("storage_count", new z2.a_2.a_3("storage_count", "INTEGER", true, 0, null, 0));
                _columnsTubeStorage.put("tube_is_full", new z2.a_2.a_3("tube_is_full", "INTEGER", true, 0, null, 0));
                _columnsTubeStorage.put("tube_is_empty", new z2.a_2.a_3("tube_is_empty", "INTEGER", true, 0, null, 0));
                _columnsTubeStorage.put("enable_input", new z2.a_2.a_3("enable_input", "INTEGER", true, 0, null, 0));
                _columnsTubeStorage.put("enable_output", new z2.a_2.a_3("enable_output", "INTEGER", true, 0, null, 0));
                HashSet _foreignKeysTubeStorage = new HashSet(0);
                HashSet _indicesTubeStorage = new HashSet(0);
                final z2.a_2 _infoTubeStorage = new z2.a_2("tube_storage", _columnsTubeStorage, _foreignKeysTubeStorage, _indicesTubeStorage);
                final z2.a_2 _existingTubeStorage = z2.a_2.a(db, "tube_storage");
                // A table whose layout differs from the expected one stops the open with an
                // IllegalStateException listing both layouts, instead of running on a mismatched
                // table.
                if (!_infoTubeStorage.equals(_existingTubeStorage)) {
                    throw new IllegalStateException("Migration didn't properly handle tube_storage(com.zalbenix.coinmodule.db.entity.TubeStorageEntity).\n"
                            + " Expected:\n" + _infoTubeStorage + "\n"
                            + " Found:\n" + _existingTubeStorage);
                }
                final HashMap<String, z2.a_2.a_3> _columnsModulesLog = new HashMap<String, z2.a_2.a_3>(3);
                _columnsModulesLog.put("id", new z2.a_2.a_3("id", "INTEGER", true, 1, null, 0));
                // log_msg and updated_time are nullable TEXT in the create statement, so they are
                // marked false here.
                _columnsModulesLog.put("log_msg", new z2.a_2.a_3("log_msg", "TEXT", false, 0, null, 0));
                _columnsModulesLog.put("updated_time", new z2.a_2.a_3("updated_time", "TEXT", false, 0, null, 0));
                HashSet _foreignKeysModulesLog = new HashSet(0);
                HashSet _indicesModulesLog = new HashSet(0);
                final z2.a_2 _infoModulesLog = new z2.a_2("modules_log", _columnsModulesLog, _foreignKeysModulesLog, _indicesModulesLog);
                final z2.a_2 _existingModulesLog = z2.a_2.a(db, "modules_log");
                if (!_infoModulesLog.equals(_existingModulesLog)) {
                    throw new IllegalStateException("Migration didn't properly handle modules_log(com.zalbenix.coinmodule.db.entity.ModulesLogEntity).\n"
                            + " Expected:\n" + _infoModulesLog + "\n"
                            + " Found:\n" + _existingModulesLog);
                }
                final HashMap<String, z2.a_2.a_3> _columnsCoin = new HashMap<String, z2.a_2.a_3>(6);
                _columnsCoin.put("id", new z2.a_2.a_3("id", "INTEGER", true, 1, null, 0));
                _columnsCoin.put("datetime", new z2.a_2.a_3("datetime", "TEXT", false, 0, null, 0));
                _columnsCoin.put("nation", new z2.a_2.a_3("nation", "TEXT", false, 0, null, 0));
                // denomination is nullable here, while tube_id and is_cleared are NOT NULL.
                _columnsCoin.put("denomination", new z2.a_2.a_3("denomination", "INTEGER", false, 0, null, 0));
                _columnsCoin.put("tube_id", new z2.a_2.a_3("tube_id", "INTEGER", true, 0, null, 0));
                _columnsCoin.put("is_cleared", new z2.a_2.a_3("is_cleared", "INTEGER", true, 0, null, 0));
                HashSet _foreignKeysCoin = new HashSet(0);
                HashSet _indicesCoin = new HashSet(0);
                final z2.a_2 _infoCoin = new z2.a_2("coin", _columnsCoin, _foreignKeysCoin, _indicesCoin);
                final z2.a_2 _existingCoin = z2.a_2.a(db, "coin");
                if (!_infoCoin.equals(_existingCoin)) {
                    throw new IllegalStateException("Migration didn't properly handle coin(com.zalbenix.coinmodule.db.entity.CoinEntity).\n"
                            + " Expected:\n" + _infoCoin + "\n"
                            + " Found:\n" + _existingCoin);
                }
            }
        }, "06d18189e9b0150121978f85c2ef5e66", "74d949360c4beecdc31ed9a9fccb3b21");
        final Context context = configuration.a;
        final B2.c_2.b_2 _sqliteConfig = new B2.c_2.b_2(context, configuration.b, _openCallback, false, false);
        return configuration.c.b(_sqliteConfig);
    }

    @Override
    public final i_2 d() {
        // Names the three data tables. room_master_table is not among them.
        return new i_2(this, "tube_storage","modules_log","coin");
    }

    // Created lazily with a double check. The volatile read skips the lock once the field is set,
    // and the second null check under the lock keeps two threads from each creating one.
    @Override
    public final TubeStorageDao getTubeStorageDao() {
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
    public final SerialNumberSettings getModulesLogDao() {
        if (_modulesLogDao != null) {
            return _modulesLogDao;
        } else {
            synchronized(this) {
                if(_modulesLogDao == null) {
                    _modulesLogDao = new SerialNumberSettings(this);
                }
                return _modulesLogDao;
            }
        }
    }

    @Override
    public final CashierEventHandler getCoinDao() {

        if (_coinDao != null) {
            return _coinDao;
        } else {
            synchronized(this) {
                if(_coinDao == null) {
                    // The handler is assigned to the volatile field only after its fields are set,
                    // so another thread never gets a half-built one.
                    CashierEventHandler coinDao = new CashierEventHandler();
                    coinDao.owner=this;
                    coinDao.state=new CoinInsertStatement(this);
                    new CoinClearStatement(this);
                    _coinDao = coinDao;
                }
                return _coinDao;
            }
        }
    }
}
