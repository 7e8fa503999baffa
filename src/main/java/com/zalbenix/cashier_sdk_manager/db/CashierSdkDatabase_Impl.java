/*
 * Implements the Room schema for CashierSdkDatabase: a single transaction_record table keyed by a
 * non-autoincrement integer id, with five nullable text columns. The delegate given to
 * RoomOpenHelper creates, drops and validates that table and forwards create and open events to
 * registered callbacks. clearAllTables empties the table, and transactionRecordDao lazily builds
 * one shared DAO bound to this database.
 */
package com.zalbenix.cashier_sdk_manager.db;

import dao.TransactionRecordDao;

import java.util.HashMap;
import java.util.HashSet;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CashierSdkDatabase_Impl extends CashierSdkDatabase {
  // Cached DAO; volatile so a thread that reads it outside the lock in transactionRecordDao sees a
  // fully built object.
  public volatile TransactionRecordDao _transactionRecordDao;

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final androidx.room.DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1, which RoomOpenHelper compares with the version stored
    // in the file to decide whether to create, migrate or just open it.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Creates all tables and stores the schema identity hash
      @Override
      public void createAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // id has no AUTOINCREMENT, so each inserted row needs its own id value; inserting an id
        // that already exists conflicts on the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_record` (`id` INTEGER NOT NULL, `transaction` TEXT, `type` TEXT, `target` TEXT, `result` TEXT, `update_date` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed key keeps exactly one row, so rerunning this overwrites the
        // stored hash instead of adding another.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f971a3cf0f8899983529692f97259eee\")");
      }

      // Drops all tables
      @Override
      public void dropAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `transaction_record`");
      }

      // Notifies the registered callbacks
      @Override
      public void onCreate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        if (CashierSdkDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CashierSdkDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) CashierSdkDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
          }
        }
      }

      // Keeps the opened database, initializes it and notifies the registered callbacks
      @Override
      public void onOpen(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // The handle is stored before the tracker is initialized and before callbacks run, so both
        // see a database this object already treats as open.
        CashierSdkDatabase_Impl.this.mDatabase = db;
        CashierSdkDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (CashierSdkDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CashierSdkDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) CashierSdkDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
          }
        }
      }

      // Checks that the table in the database matches the expected schema
      @Override
      public void validateMigration(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Each Column gives name, SQL type, whether NOT NULL, and position in the primary key (1
        // for id, 0 for the rest).
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTransactionRecord = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsTransactionRecord.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 0));
        _columnsTransactionRecord.put("transaction", new androidx.room.util.TableInfo.Column("transaction", "TEXT", false, 0, null, 0));
        _columnsTransactionRecord.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 0));
        _columnsTransactionRecord.put("target", new androidx.room.util.TableInfo.Column("target", "TEXT", false, 0, null, 0));
        _columnsTransactionRecord.put("result", new androidx.room.util.TableInfo.Column("result", "TEXT", false, 0, null, 0));
        _columnsTransactionRecord.put("update_date", new androidx.room.util.TableInfo.Column("update_date", "TEXT", false, 0, null, 0));
        final HashSet _foreignKeysTransactionRecord = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesTransactionRecord = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoTransactionRecord = new androidx.room.util.TableInfo("transaction_record", _columnsTransactionRecord, _foreignKeysTransactionRecord, _indicesTransactionRecord);
        final androidx.room.util.TableInfo _existingTransactionRecord = androidx.room.util.TableInfo.read(db, "transaction_record");
        // Any difference from the table read back from the file, such as a missing column or a
        // changed type, stops the open with this exception.
        if (!_infoTransactionRecord.equals(_existingTransactionRecord)) {
          throw new IllegalStateException("Migration didn't properly handle transaction_record(com.zalbenix.cashier_sdk_manager.db.entity.TransactionEntity).\n"
                  + " Expected:\n" + _infoTransactionRecord + "\n"
                  + " Found:\n" + _existingTransactionRecord);
        }
      }
    }, "f971a3cf0f8899983529692f97259eee", "5fd631aace5747f554a94725de814388");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = new androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false);
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
      super.assertNotMainThread();
      final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
          super.beginTransaction();
          _db.execSQL("DELETE FROM `transaction_record`");
          super.setTransactionSuccessful();
      } finally {
          // endTransaction commits only if setTransactionSuccessful was reached; after an
          // exception it rolls the delete back.
          super.endTransaction();
          // The full checkpoint writes the write-ahead log back into the main database file before
          // it is vacuumed.
          _db.query("PRAGMA wal_checkpoint(FULL)").close();
          // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in
          // an outer one.
          if (!_db.inTransaction()) {
              _db.execSQL("VACUUM");
          }
      }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose changes Room reports to observers; a table left out here would never
    // notify them.
    return new InvalidationTracker(this, "transaction_record");
  }

  @Override
  public TransactionRecordDao transactionRecordDao() {
    if (_transactionRecordDao != null) {
      return _transactionRecordDao;
    } else {
      // Double-checked: the second null test under the lock keeps two racing threads from creating
      // two DAOs.
      synchronized(this) {
        if(_transactionRecordDao == null) {
          _transactionRecordDao = new TransactionRecordDao(this);
        }
        return _transactionRecordDao;
      }
    }
  }

}
