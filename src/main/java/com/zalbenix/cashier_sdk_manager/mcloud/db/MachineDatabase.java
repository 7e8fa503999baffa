/*
 * Abstract Room database type with no DAO accessors; MachineDatabase_Impl supplies its five-table
 * schema.
 */
package com.zalbenix.cashier_sdk_manager.mcloud.db;

import androidx.room.RoomDatabase;

public abstract class MachineDatabase extends RoomDatabase {

}
