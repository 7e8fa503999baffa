/*
 * Defines the Room database that holds the banknote, drawer and module log tables, plus the schema
 * upgrades from version 1 to 4 and the factory that opens the database file. buildDatabase
 * registers the three migrations, so Room can chain them when it opens an older file. Migrations
 * 2→3 and 3→4 call hasColumn first, so a table that already has the column passes through without
 * a duplicate ALTER. CashierDatabase_Impl supplies the abstract DAO getters.
 */
package com.zalbenix.banknotemodule.db;

import dao.BanknoteDao;
import dao.CashierDaoHolder;

import androidx.room.Room;

import app.storage.StorageDependencies;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.room.RoomDatabase;

public abstract class CashierDatabase extends RoomDatabase {
    public static CashierDatabase instance;

    /**
     * Room picks migrations by their start and end versions, so a version 2 file opened at version
     * 4 runs MIGRATION_2_3 and then MIGRATION_3_4.
     */
    public static final Migration1To2 MIGRATION_1_2 = new Migration1To2(1, 2);

    public static final Migration2To3 MIGRATION_2_3 = new Migration2To3(2, 3);

    public static final Migration3To4 MIGRATION_3_4 = new Migration3To4(3, 4);

    public static class Migration1To2 extends androidx.room.migration.Migration {
        public Migration1To2(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Rows that already exist get null in the new nullable serial column.
            database.execSQL("ALTER TABLE banknote ADD COLUMN serial TEXT");
        }
    }

    public static class Migration2To3 extends androidx.room.migration.Migration {
        public Migration2To3(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Each drawer column is added only if it is absent. NOT NULL DEFAULT 0 fills existing
            // rows with 0, which matches the NOT NULL INTEGER column that validateMigration
            // expects.
            if (!CashierDatabase.hasColumn(database, "drawer", "is_enabled")) {
                database.execSQL("ALTER TABLE `drawer` ADD COLUMN `is_enabled` INTEGER NOT NULL DEFAULT 0;");
            }
            if (!CashierDatabase.hasColumn(database, "drawer", "max_quantity")) {
                database.execSQL("ALTER TABLE `drawer` ADD COLUMN `max_quantity` INTEGER NOT NULL DEFAULT 0;");
            }
        }
    }

    public static class Migration3To4 extends androidx.room.migration.Migration {
        public Migration3To4(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            if (!CashierDatabase.hasColumn(database, "banknote", "is_cleared")) {
                // Every banknote row present before the upgrade gets is_cleared = 1.
                database.execSQL("ALTER TABLE `banknote` ADD COLUMN `is_cleared` INTEGER NOT NULL DEFAULT 1;");
            }
        }
    }

    /**
     * Only writes a log line. Room calls onCreate when it first creates the database file, not
     * when it upgrades one.
     */
    public static class CreateLogCallback extends RoomDatabase.Callback {
        @Override
        public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
            Log.i(CashierDatabase.class.getName(), "onCreate creating database");
        }
    }

    public static boolean hasColumn(androidx.sqlite.db.SupportSQLiteDatabase db, String tableName, String columnName) {
        Cursor temp;
        temp = db.query(new androidx.sqlite.db.SimpleSQLiteQuery("PRAGMA table_info(" + tableName + ")"));
        try {
            temp.moveToFirst();
            do {
                if (temp.getString(1).equals(columnName)) {
                    temp.close();
                    return true;
                }
            } while (temp.moveToNext());
            temp.close();
            return false;
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                try {
                    temp.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
        }
    }

    public static CashierDatabase buildDatabase(Context context) {
        Log.i(CashierDatabase.class.getName(), "entering buildDatabase");
        // Opens or creates the file named CashierModule.sqlite through Room.
        RoomDatabase.Builder databaseBuilder = Room.databaseBuilder(context, CashierDatabase.class, "CashierModule.sqlite");
        databaseBuilder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4);
        databaseBuilder.addCallback(new CreateLogCallback());
        // DAO queries may then run on the main thread. clearAllTables still refuses to run on it.
        databaseBuilder.allowMainThreadQueries();
        return (CashierDatabase) databaseBuilder.build();
    }

    public abstract StorageDependencies getModulesLogDao();

    public abstract BanknoteDao getBanknoteDao();

    public abstract CashierDaoHolder getDrawerDao();
}
