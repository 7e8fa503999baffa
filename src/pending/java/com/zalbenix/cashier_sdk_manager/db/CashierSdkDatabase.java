package com.zalbenix.cashier_sdk_manager.db;

import R7.f_2;

import android.content.Context;
import android.util.Log;

import dao.TransactionRecordDao;

import migration.RecordMigration;

import x2.j_2;

public abstract class CashierSdkDatabase extends j_2 {
    public static CashierSdkDatabase instance;

    public abstract TransactionRecordDao transactionRecordDao();

    /**
     * Builds the shared database at most once and returns nothing, so callers read instance
     * afterwards. Once instance is set, a later context argument is ignored.
     */
    public static void getInstance(Context context) {
        // The class lock stops two concurrent first calls from both building a database.
        synchronized (CashierSdkDatabase.class) {
            if (instance == null) {
                String dbName = "CashierSDK.sqlite";
                Log.i(CashierSdkDatabase.class.getName(), "entering buildDatabase");
                j_2.a_2 builder = f_2.a(context, CashierSdkDatabase.class, dbName);
                builder.a(new RecordMigration());
                builder.j = true;
                instance = (CashierSdkDatabase) builder.c();
                Log.i(CashierSdkDatabase.class.getName(), "built getInstance: " + instance.toString());
            }
        }
    }
}
