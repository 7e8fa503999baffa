/*
 * Abstract Room database type declaring no DAO accessors; ForexierDatabase_Impl supplies its
 * schema.
 */
package com.zalbenix.cashier_sdk_manager.mcloud.db;

import androidx.room.RoomDatabase;

public abstract class ForexierDatabase extends RoomDatabase {

}
