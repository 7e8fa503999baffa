/*
 * Builds one Room database over the file CashierSDK.sqlite on the first getInstance call and keeps
 * it in the public static field instance. getInstance returns nothing, so callers read instance
 * afterwards.
 */
package com.zalbenix.cashier_sdk_manager.db;

import androidx.room.Room;

import android.content.Context;
import android.util.Log;

import dao.TransactionRecordDao;

import migration.RecordMigration;

import androidx.room.RoomDatabase;

public abstract class CashierSdkDatabase extends RoomDatabase {
    public static CashierSdkDatabase instance;

    public abstract TransactionRecordDao transactionRecordDao();

    public static void getInstance(Context context) {
        // Checking and building under one class lock stops two threads from building two
        // databases.
        synchronized (CashierSdkDatabase.class) {
            if (instance == null) {
                String dbName = "CashierSDK.sqlite";
                Log.i(CashierSdkDatabase.class.getName(), "entering buildDatabase");
                RoomDatabase.Builder builder = Room.databaseBuilder(context, CashierSdkDatabase.class, dbName);
                builder.addCallback(new RecordMigration());
                // Room otherwise rejects queries made on the main thread.
                builder.allowMainThreadQueries();
                instance = (CashierSdkDatabase) builder.build();
                Log.i(CashierSdkDatabase.class.getName(), "built getInstance: " + instance.toString());
            }
        }
    }
}
