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

import x2.i_2;
import x2.j_2;
import x2.k_2;

/**
 * Concrete database. Each DAO is created lazily, at most once per instance.
 */
public final class CashierDatabase_Impl extends CashierDatabase {

    public volatile BanknoteDao banknoteDao;

    public volatile CashierDaoHolder drawerDao;

    public volatile StorageDependencies modulesLogDao;

    public class OpenCallback extends k_2.a_2 {
        public OpenCallback(int version) {
            super(version);
        }

        @Override
        public void a(C2.c_2 database) {
            // These statements create every table with the full version 4 column set, including
            // the columns the migrations add to older files.
            database.B("CREATE TABLE IF NOT EXISTS `modules_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `log_msg` TEXT, `updated_time` TEXT)");
            database.B("CREATE TABLE IF NOT EXISTS `banknote` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `drawer_id` INTEGER NOT NULL, `nation` TEXT, `denomination` INTEGER NOT NULL, `version` INTEGER NOT NULL, `is_output` INTEGER NOT NULL, `input_date` TEXT, `output_date` TEXT, `serial` TEXT, `is_cleared` INTEGER NOT NULL)");
            // Unlike the other two tables, drawer ids are not AUTOINCREMENT.
            database.B("CREATE TABLE IF NOT EXISTS `drawer` (`id` INTEGER NOT NULL, `pkt_state` TEXT, `nation` TEXT, `noteCount` INTEGER NOT NULL, `moneyValue` INTEGER NOT NULL, `update_date` TEXT, `is_enabled` INTEGER NOT NULL, `max_quantity` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            database.B("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The same string is passed as the first hash to k_2 in e(). Keep the two identical.
            database.B("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"038dc359715f84023967e0e8b300d70a\")");
        }

        @Override
        public void b(C2.c_2 database) {
            // Only the three entity tables are dropped. room_master_table stays.
            database.B("DROP TABLE IF EXISTS `modules_log`");
            database.B("DROP TABLE IF EXISTS `banknote`");
            database.B("DROP TABLE IF EXISTS `drawer`");
        }

        @Override
        public void c(C2.c_2 database) {
            // f may be null when no callbacks were registered. Each callback receives this
            // database through a().
            j_2 owner;
            List callbacks;
            owner = CashierDatabase_Impl.this;
            callbacks = owner.f;
            if (callbacks != null) {
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    List<j_2.b_2> callbackList = owner.f;
                    callbackList.get(i).a(database);
                }
            }
        }

        @Override
        public void d(C2.c_2 database) {
            int size;
            List callbacks;
            // The database is stored on the owner and k() is run before any callback's b() sees
            // it.
            CashierDatabase_Impl.this.a = database;
            CashierDatabase_Impl.this.k(database);
            callbacks = CashierDatabase_Impl.this.f;
            if (callbacks != null) {
                size = CashierDatabase_Impl.this.f.size();
                for (int i = 0; i < size; i++) {
                    List<j_2.b_2> callbackList = CashierDatabase_Impl.this.f;
                    callbackList.get(i).b(database);
                }
            }
        }

        @Override
        public void h(C2.c_2 database) {
            // The expected layout of each table is checked against the file, and the first
            // mismatch throws IllegalStateException naming that table. These column lists must
            // agree with the CREATE statements above and with what the migrations produce,
            // including NOT NULL flags and the primary key position (1 on id).
            HashMap hashMap = new HashMap(3);
            hashMap.put("id", new z2.a_2.a_3("id", "INTEGER", true, 1, null, 0));
            hashMap.put("log_msg", new z2.a_2.a_3("log_msg", "TEXT", false, 0, null, 0));
            HashSet check = TableInfoHelper.put(hashMap, "updated_time", new z2.a_2.a_3("updated_time", "TEXT", false, 0, null, 0), 0);
            z2.a_2 tableInfo = new z2.a_2("modules_log", hashMap, check, new HashSet(0));
            z2.a_2 find = z2.a_2.a(database, "modules_log");
            if (!tableInfo.equals(find)) {
                throw new IllegalStateException(ErrorMessages.format("Migration didn't properly handle modules_log(com.zalbenix.banknotemodule.db.entity.ModulesLogEntity).\n Expected:\n", tableInfo, "\n Found:\n", find));
            }
            // Capacity 10 matches the ten banknote columns.
            HashMap hashMap2 = new HashMap(10);
            hashMap2.put("id", new z2.a_2.a_3("id", "INTEGER", true, 1, null, 0));
            hashMap2.put("drawer_id", new z2.a_2.a_3("drawer_id", "INTEGER", true, 0, null, 0));
            hashMap2.put("nation", new z2.a_2.a_3("nation", "TEXT", false, 0, null, 0));
            hashMap2.put("denomination", new z2.a_2.a_3("denomination", "INTEGER", true, 0, null, 0));
            hashMap2.put("version", new z2.a_2.a_3("version", "INTEGER", true, 0, null, 0));
            hashMap2.put("is_output", new z2.a_2.a_3("is_output", "INTEGER", true, 0, null, 0));
            hashMap2.put("input_date", new z2.a_2.a_3("input_date", "TEXT", false, 0, null, 0));
            hashMap2.put("output_date", new z2.a_2.a_3("output_date", "TEXT", false, 0, null, 0));
            hashMap2.put("serial", new z2.a_2.a_3("serial", "TEXT", false, 0, null, 0));
            HashSet check2 = TableInfoHelper.put(hashMap2, "is_cleared", new z2.a_2.a_3("is_cleared", "INTEGER", true, 0, null, 0), 0);
            z2.a_2 tableInfo2 = new z2.a_2("banknote", hashMap2, check2, new HashSet(0));
            z2.a_2 find2 = z2.a_2.a(database, "banknote");
            if (!tableInfo2.equals(find2)) {
                throw new IllegalStateException(ErrorMessages.format("Migration didn't properly handle banknote(com.zalbenix.banknotemodule.db.entity.CashierBanknoteEntity).\n Expected:\n", tableInfo2, "\n Found:\n", find2));
            }
            // Capacity 8 matches the eight drawer columns.
            HashMap hashMap3 = new HashMap(8);
            hashMap3.put("id", new z2.a_2.a_3("id", "INTEGER", true, 1, null, 0));
            hashMap3.put("pkt_state", new z2.a_2.a_3("pkt_state", "TEXT", false, 0, null, 0));
            hashMap3.put("nation", new z2.a_2.a_3("nation", "TEXT", false, 0, null, 0));
            hashMap3.put("noteCount", new z2.a_2.a_3("noteCount", "INTEGER", true, 0, null, 0));
            hashMap3.put("moneyValue", new z2.a_2.a_3("moneyValue", "INTEGER", true, 0, null, 0));
            hashMap3.put("update_date", new z2.a_2.a_3("update_date", "TEXT", false, 0, null, 0));
            hashMap3.put("is_enabled", new z2.a_2.a_3("is_enabled", "INTEGER", true, 0, null, 0));
            HashSet check3 = TableInfoHelper.put(hashMap3, "max_quantity", new z2.a_2.a_3("max_quantity", "INTEGER", true, 0, null, 0), 0);
            z2.a_2 tableInfo3 = new z2.a_2("drawer", hashMap3, check3, new HashSet(0));
            z2.a_2 find3 = z2.a_2.a(database, "drawer");
            if (!tableInfo3.equals(find3)) {
                throw new IllegalStateException(ErrorMessages.format("Migration didn't properly handle drawer(com.zalbenix.banknotemodule.db.entity.CashierDrawerEntity).\n Expected:\n", tableInfo3, "\n Found:\n", find3));
            }
        }
    }

    @Override
    public i_2 d() {
        // These three table names must match the tables created in OpenCallback.
        return new i_2(this, "modules_log", "banknote", "drawer");
    }

    @Override
    public B2.c_2 e(x2.b_2 config) {
        // Version 4 has to equal the end version of the last migration. The first hash must equal
        // the one written into room_master_table.
        k_2 openCallback = new k_2(config, new OpenCallback(4), "038dc359715f84023967e0e8b300d70a", "8684fd190319f10b18e91d0592a3731c");
        Context context = config.a;
        B2.c_2.b_2 configuration = new B2.c_2.b_2(context, config.b, openCallback, false, false);
        return config.c.b(configuration);
    }

    @Override
    public BanknoteDao getBanknoteDao() {
        BanknoteDao dao;
        // The volatile field is read once without locking. The lock is taken only while the DAO is
        // still null, and the second null check inside it ensures only one BanknoteDao is ever
        // built.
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
        // Same double-checked creation as getBanknoteDao, here for the drawer DAO.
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
        // Same double-checked creation as getBanknoteDao, here for the modules_log DAO.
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
