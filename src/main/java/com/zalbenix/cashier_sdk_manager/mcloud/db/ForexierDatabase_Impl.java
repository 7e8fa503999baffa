/*
 * Implements the Room schema for ForexierDatabase at version 1: a business_record table and a
 * business_detail table, both keyed by autoincrement ids. The delegate handed to RoomOpenHelper
 * creates, drops and validates both tables and forwards create and open events to registered
 * callbacks, while clearAllTables empties them and createInvalidationTracker lists them for change
 * observers. The class exposes no DAO accessor.
 */
package com.zalbenix.cashier_sdk_manager.mcloud.db;

import java.util.HashMap;
import java.util.HashSet;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ForexierDatabase_Impl extends ForexierDatabase {
  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final androidx.room.DatabaseConfiguration config) {
    // Version 1 is what RoomOpenHelper compares with the version stored in the file when deciding
    // whether to create or upgrade it.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Creates all tables and stores the schema identity hash
      @Override
      public void createAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite assign ids that are never reused, even after rows are
        // deleted; besides id, return_amount is the only column here that rejects NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `business_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` TEXT, `currency` TEXT, `return_amount` INTEGER NOT NULL)");
        // business_id is a plain NOT NULL integer with no foreign key, so the schema itself does
        // not tie a detail row to an existing business_record id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `business_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `business_id` INTEGER NOT NULL, `nation` TEXT, `denomination` INTEGER NOT NULL, `version` INTEGER NOT NULL, `serial` TEXT, `exchange_rate` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The same hash string is passed to RoomOpenHelper below, which compares it with this
        // stored row when opening an existing file.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1718cfd94f06c53ad90a077e5f0b99be\")");
      }

      // Drops all tables
      @Override
      public void dropAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `business_record`");
        db.execSQL("DROP TABLE IF EXISTS `business_detail`");
      }

      // Notifies the registered callbacks
      @Override
      public void onCreate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        if (ForexierDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ForexierDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) ForexierDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
          }
        }
      }

      // Keeps the opened database, initializes it and notifies the registered callbacks
      @Override
      public void onOpen(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // The handle is stored before the invalidation tracker starts and before callbacks run, so
        // both see a database this object already treats as open.
        ForexierDatabase_Impl.this.mDatabase = db;
        ForexierDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (ForexierDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ForexierDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) ForexierDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
          }
        }
      }

      // Checks that each table in the database matches the expected schema
      @Override
      public void validateMigration(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Each Column holds name, SQL type, NOT NULL flag and primary key position; id is position
        // 1 and every other column 0.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsBusinessRecord = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsBusinessRecord.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 0));
        _columnsBusinessRecord.put("start_time", new androidx.room.util.TableInfo.Column("start_time", "TEXT", false, 0, null, 0));
        _columnsBusinessRecord.put("currency", new androidx.room.util.TableInfo.Column("currency", "TEXT", false, 0, null, 0));
        _columnsBusinessRecord.put("return_amount", new androidx.room.util.TableInfo.Column("return_amount", "INTEGER", true, 0, null, 0));
        final HashSet _foreignKeysBusinessRecord = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesBusinessRecord = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoBusinessRecord = new androidx.room.util.TableInfo("business_record", _columnsBusinessRecord, _foreignKeysBusinessRecord, _indicesBusinessRecord);
        final androidx.room.util.TableInfo _existingBusinessRecord = androidx.room.util.TableInfo.read(db, "business_record");
        // A mismatch, such as a missing column or a column whose nullability differs, aborts the
        // open with the expected and found layouts in the message.
        if (!_infoBusinessRecord.equals(_existingBusinessRecord)) {
          throw new IllegalStateException("Migration didn't properly handle business_record(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.BusinessRecord).\n"
                  + " Expected:\n" + _infoBusinessRecord + "\n"
                  + " Found:\n" + _existingBusinessRecord);
        }
        // business_detail is checked only after business_record passes, so when both differ the
        // exception names business_record.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsBusinessDetail = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsBusinessDetail.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 0));
        _columnsBusinessDetail.put("business_id", new androidx.room.util.TableInfo.Column("business_id", "INTEGER", true, 0, null, 0));
        _columnsBusinessDetail.put("nation", new androidx.room.util.TableInfo.Column("nation", "TEXT", false, 0, null, 0));
        _columnsBusinessDetail.put("denomination", new androidx.room.util.TableInfo.Column("denomination", "INTEGER", true, 0, null, 0));
        _columnsBusinessDetail.put("version", new androidx.room.util.TableInfo.Column("version", "INTEGER", true, 0, null, 0));
        _columnsBusinessDetail.put("serial", new androidx.room.util.TableInfo.Column("serial", "TEXT", false, 0, null, 0));
        _columnsBusinessDetail.put("exchange_rate", new androidx.room.util.TableInfo.Column("exchange_rate", "TEXT", false, 0, null, 0));
        final HashSet _foreignKeysBusinessDetail = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesBusinessDetail = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoBusinessDetail = new androidx.room.util.TableInfo("business_detail", _columnsBusinessDetail, _foreignKeysBusinessDetail, _indicesBusinessDetail);
        final androidx.room.util.TableInfo _existingBusinessDetail = androidx.room.util.TableInfo.read(db, "business_detail");
        if (!_infoBusinessDetail.equals(_existingBusinessDetail)) {
          throw new IllegalStateException("Migration didn't properly handle business_detail(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.BusinessDetail).\n"
                  + " Expected:\n" + _infoBusinessDetail + "\n"
                  + " Found:\n" + _existingBusinessDetail);
        }
      }
    }, "1718cfd94f06c53ad90a077e5f0b99be", "285fe3ff1d7d1fb39b183dbed8ff9a19");
    // The SQLite open helper comes from the factory in the configuration, so the database builder
    // decides which implementation opens the file.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = new androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false);
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
      // Room throws here if called on the main thread, unless main-thread queries were allowed
      // when the database was built.
      super.assertNotMainThread();
      final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
          super.beginTransaction();
          // Both deletes share one transaction, so either both tables are emptied or, after an
          // exception, neither is.
          _db.execSQL("DELETE FROM `business_record`");
          _db.execSQL("DELETE FROM `business_detail`");
          super.setTransactionSuccessful();
      } finally {
          // endTransaction commits only if setTransactionSuccessful was reached and rolls back
          // otherwise; the cleanup below runs in both cases.
          super.endTransaction();
          // The full checkpoint writes the write-ahead log back into the main database file before
          // it is vacuumed.
          _db.query("PRAGMA wal_checkpoint(FULL)").close();
          // VACUUM fails inside a transaction, so it is skipped when this call is nested within an
          // outer one.
          if (!_db.inTransaction()) {
              _db.execSQL("VACUUM");
          }
      }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Table names must match the create statements exactly; a table left out here never notifies
    // observers of changes.
    return new InvalidationTracker(this, "business_record", "business_detail");
  }
}
