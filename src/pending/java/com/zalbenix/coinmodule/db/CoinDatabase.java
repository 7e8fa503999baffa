package com.zalbenix.coinmodule.db;

import app.coin.db.TubeStorageDao;

import app.serialnumber.SerialNumberSettings;

import cashier.core.CashierEventHandler;

import R7.f_2;

import android.content.Context;
import android.util.Log;

import x2.j_2;

/**
 * Each MIGRATION step moves the schema up one version. buildDatabase registers all three, covering
 * versions 1 through 4.
 */
public abstract class CoinDatabase extends j_2 {
    public static CoinDatabase instance;

    public abstract TubeStorageDao getTubeStorageDao();

    public abstract SerialNumberSettings getModulesLogDao();

    public abstract CashierEventHandler getCoinDao();

    public static final y2.a_2 MIGRATION_1_2 = new y2.a_2(1, 2) {
        @Override
        public final void a(C2.c_2 database) {
            database.B( "CREATE TABLE `modules_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `log_msg` TEXT, `updated_time` TEXT)");
        }
    };

    public static final y2.a_2 MIGRATION_2_3 = new y2.a_2(2, 3) {
        @Override
        public final void a(C2.c_2 database) {
            // SQLite only accepts a new NOT NULL column with a non-null default. Existing tube
            // rows get 1 for both flags.
            database.B( "ALTER TABLE `tube_storage` ADD COLUMN `enable_input` INTEGER DEFAULT 1 NOT NULL;");
            database.B( "ALTER TABLE `tube_storage` ADD COLUMN `enable_output` INTEGER DEFAULT 1 NOT NULL;");
        }
    };

    public static final y2.a_2 MIGRATION_3_4 = new y2.a_2(3, 4) {
        @Override
        public final void a(C2.c_2 database) {
            // Its columns must match the coin columns that CoinDatabase_Impl checks, or that check
            // throws.
            database.B( "CREATE TABLE `coin`(`id` INTEGER NOT NULL PRIMARY KEY ASC, `datetime` TEXT, `nation` TEXT, `denomination` INTEGER, `tube_id` INTEGER NOT NULL, `is_cleared` INTEGER NOT NULL);");

        }
    };

    public static CoinDatabase buildDatabase(Context context) {
        Log.i(CoinDatabase.class.getName(), "entering buildDatabase");
        j_2.a_2 builder = f_2.a(context, CoinDatabase.class, "CoinModule.sqlite");
        builder.b(MIGRATION_1_2,MIGRATION_2_3,MIGRATION_3_4);
        builder.a(new j_2.b_2() {
            @Override
            public final void a(C2.c_2 db) {

            }
        });

        builder.j = true;

        CoinDatabase coinDb = (CoinDatabase) builder.c();
        return coinDb;
    }
}
