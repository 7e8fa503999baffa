/*
 * Declares the Room database for the coin module, with DAOs over the tube_storage, modules_log and
 * coin tables, stored in the file CoinModule.sqlite. buildDatabase registers migrations that move
 * the schema from version 1 to 4 one step at a time. It also allows queries on the main thread and
 * returns the built instance.
 */
package com.zalbenix.coinmodule.db;

import app.coin.db.TubeStorageDao;

import app.coin.history.HistoryDao;

import app.coin.db.CoinDao;

import androidx.room.Room;

import android.content.Context;
import android.util.Log;

import androidx.room.RoomDatabase;

public abstract class CoinDatabase extends RoomDatabase {
    public static CoinDatabase instance;

    public abstract TubeStorageDao getTubeStorageDao();

    public abstract HistoryDao getModulesLogDao();

    public abstract CoinDao getCoinDao();

    /**
     * Room chains these by version, so a database at version 1 runs all three migrations in order.
     */
    public static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public final void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL( "CREATE TABLE `modules_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `log_msg` TEXT, `updated_time` TEXT)");
        }
    };

    public static final androidx.room.migration.Migration MIGRATION_2_3 = new androidx.room.migration.Migration(2, 3) {
        @Override
        public final void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // DEFAULT 1 fills both new columns with 1 in existing rows. SQLite needs a non-null
            // default to add a NOT NULL column.
            database.execSQL( "ALTER TABLE `tube_storage` ADD COLUMN `enable_input` INTEGER DEFAULT 1 NOT NULL;");
            database.execSQL( "ALTER TABLE `tube_storage` ADD COLUMN `enable_output` INTEGER DEFAULT 1 NOT NULL;");
        }
    };

    public static final androidx.room.migration.Migration MIGRATION_3_4 = new androidx.room.migration.Migration(3, 4) {
        @Override
        public final void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL( "CREATE TABLE `coin`(`id` INTEGER NOT NULL PRIMARY KEY ASC, `datetime` TEXT, `nation` TEXT, `denomination` INTEGER, `tube_id` INTEGER NOT NULL, `is_cleared` INTEGER NOT NULL);");

        }
    };

    /**
     * Builder is used as a raw type, so the result of build() is cast back to CoinDatabase.
     */
    public static CoinDatabase buildDatabase(Context context) {
        Log.i(CoinDatabase.class.getName(), "entering buildDatabase");
        RoomDatabase.Builder builder = Room.databaseBuilder(context, CoinDatabase.class, "CoinModule.sqlite");
        builder.addMigrations(MIGRATION_1_2,MIGRATION_2_3,MIGRATION_3_4);
        builder.addCallback(new RoomDatabase.Callback() {
            @Override
            public final void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {

            }
        });

        // Lets DAO calls run on the UI thread instead of throwing.
        builder.allowMainThreadQueries();

        CoinDatabase coinDb = (CoinDatabase) builder.build();
        return coinDb;
    }
}
