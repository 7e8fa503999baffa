/*
 * Implements the Room schema for MachineDatabase at version 2: five tables (cashTransaction,
 * apiRecord, cashUnit, cashTransactionDetail, cashTransactionUser), each keyed by an autoincrement
 * id, plus unique and plain indices on some text and status columns. The delegate given to
 * RoomOpenHelper creates and drops them, checks every table and index against the expected layout
 * after a migration, and forwards create and open events to registered callbacks. clearAllTables
 * empties all five in one transaction and createInvalidationTracker registers the same five names
 * for change observers. No foreign keys link the tables and no DAO accessor is declared.
 */
package com.zalbenix.cashier_sdk_manager.mcloud.db;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MachineDatabase_Impl extends MachineDatabase {
  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final androidx.room.DatabaseConfiguration config) {
    // Version 2 is compared by RoomOpenHelper with the version stored in the file; an existing
    // file at another version needs a migration, after which validateMigration must pass.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      // Creates all tables and indices and stores the schema identity hash
      @Override
      public void createAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // device_transaction_no and user_id are NOT NULL integers, while guid, the two dates, type
        // and status are nullable text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cashTransaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT, `date` TEXT, `date_completed` TEXT, `device_transaction_no` INTEGER NOT NULL, `type` TEXT, `status` TEXT, `user_id` INTEGER NOT NULL)");
        // Unique index on guid: a second row with the same guid fails with a constraint error, but
        // SQLite treats NULLs as distinct, so several rows may leave guid NULL.
        db.execSQL("CREATE UNIQUE INDEX `index_cashTransaction_guid` ON `cashTransaction` (`guid`)");
        // status is INTEGER NOT NULL here, unlike the text status columns of cashTransaction and
        // cashUnit.
        db.execSQL("CREATE TABLE IF NOT EXISTS `apiRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `api` TEXT, `data` TEXT, `status` INTEGER NOT NULL)");
        // uuid values must be unique across apiRecord rows, with NULL again allowed more than
        // once.
        db.execSQL("CREATE UNIQUE INDEX `index_apiRecord_uuid` ON `apiRecord` (`uuid`)");
        // Non-unique index on status, so lookups by status need not scan the whole table while
        // many rows may share one status.
        db.execSQL("CREATE  INDEX `index_apiRecord_status` ON `apiRecord` (`status`)");
        // capacity is NOT NULL, while install_date, barcode, rfid, unit_name and status are
        // nullable text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cashUnit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT, `capacity` INTEGER NOT NULL, `install_date` TEXT, `barcode` TEXT, `rfid` TEXT, `unit_name` TEXT, `status` TEXT)");
        // unit_name is unique, so two cash units cannot share a name; rows with NULL unit_name are
        // not restricted by it.
        db.execSQL("CREATE UNIQUE INDEX `index_cashUnit_unit_name` ON `cashUnit` (`unit_name`)");
        // denomination is REAL, so values are stored as floating point; is_coin and count are NOT
        // NULL integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cashTransactionDetail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT, `cash_flow` TEXT, `currency_code` TEXT, `denomination` REAL NOT NULL, `is_coin` INTEGER NOT NULL, `count` INTEGER NOT NULL, `cash_unit_guid` TEXT)");
        // This guid index is not unique, so several detail rows can share one guid value.
        db.execSQL("CREATE  INDEX `index_cashTransactionDetail_guid` ON `cashTransactionDetail` (`guid`)");
        // cashTransactionUser has no index beyond its primary key; resident is its only NOT NULL
        // column besides id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cashTransactionUser` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT, `first_name` TEXT, `last_name` TEXT, `jmbg` TEXT, `resident` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the first string passed to RoomOpenHelper after the delegate;
        // the two must stay equal for an existing file to open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7eeb81189a9e38b5b1247fb13683c60f\")");
      }

      // Drops all tables
      @Override
      public void dropAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Only the tables are dropped; SQLite removes each table's indices together with it.
        db.execSQL("DROP TABLE IF EXISTS `cashTransaction`");
        db.execSQL("DROP TABLE IF EXISTS `apiRecord`");
        db.execSQL("DROP TABLE IF EXISTS `cashUnit`");
        db.execSQL("DROP TABLE IF EXISTS `cashTransactionDetail`");
        db.execSQL("DROP TABLE IF EXISTS `cashTransactionUser`");
      }

      // Notifies the registered callbacks
      @Override
      public void onCreate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Runs only when the file is first created, after createAllTables, so callbacks here see
        // the new empty tables.
        if (MachineDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MachineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) MachineDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
          }
        }
      }

      // Keeps the opened database, initializes it and notifies the registered callbacks
      @Override
      public void onOpen(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Stored before the invalidation tracker is set up and before callbacks run, so both see
        // the handle already in place.
        MachineDatabase_Impl.this.mDatabase = db;
        MachineDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (MachineDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MachineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) MachineDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
          }
        }
      }

      // Checks that each table in the database matches the expected schema
      @Override
      public void validateMigration(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Each Column gives name, SQL type, NOT NULL flag and primary key position; only id has
        // position 1.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCashTransaction = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        _columnsCashTransaction.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 0));
        _columnsCashTransaction.put("guid", new androidx.room.util.TableInfo.Column("guid", "TEXT", false, 0, null, 0));
        _columnsCashTransaction.put("date", new androidx.room.util.TableInfo.Column("date", "TEXT", false, 0, null, 0));
        _columnsCashTransaction.put("date_completed", new androidx.room.util.TableInfo.Column("date_completed", "TEXT", false, 0, null, 0));
        _columnsCashTransaction.put("device_transaction_no", new androidx.room.util.TableInfo.Column("device_transaction_no", "INTEGER", true, 0, null, 0));
        _columnsCashTransaction.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 0));
        _columnsCashTransaction.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", false, 0, null, 0));
        _columnsCashTransaction.put("user_id", new androidx.room.util.TableInfo.Column("user_id", "INTEGER", true, 0, null, 0));
        final HashSet _foreignKeysCashTransaction = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesCashTransaction = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // Index entries carry name, uniqueness and column list and take part in the comparison, so
        // an index created under another name or without UNIQUE fails validation.
        _indicesCashTransaction.add(new androidx.room.util.TableInfo.Index("index_cashTransaction_guid", true, Arrays.asList("guid")));
        final androidx.room.util.TableInfo _infoCashTransaction = new androidx.room.util.TableInfo("cashTransaction", _columnsCashTransaction, _foreignKeysCashTransaction, _indicesCashTransaction);
        final androidx.room.util.TableInfo _existingCashTransaction = androidx.room.util.TableInfo.read(db, "cashTransaction");
        // Tables are checked in order and the first mismatch throws, so later tables are not
        // checked.
        if (!_infoCashTransaction.equals(_existingCashTransaction)) {
          throw new IllegalStateException("Migration didn't properly handle cashTransaction(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.CashTransactionEntity).\n"
                  + " Expected:\n" + _infoCashTransaction + "\n"
                  + " Found:\n" + _existingCashTransaction);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsApiRecord = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsApiRecord.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 0));
        _columnsApiRecord.put("uuid", new androidx.room.util.TableInfo.Column("uuid", "TEXT", false, 0, null, 0));
        _columnsApiRecord.put("api", new androidx.room.util.TableInfo.Column("api", "TEXT", false, 0, null, 0));
        _columnsApiRecord.put("data", new androidx.room.util.TableInfo.Column("data", "TEXT", false, 0, null, 0));
        _columnsApiRecord.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0, null, 0));
        final HashSet _foreignKeysApiRecord = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesApiRecord = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesApiRecord.add(new androidx.room.util.TableInfo.Index("index_apiRecord_uuid", true, Arrays.asList("uuid")));
        // apiRecord expects two indices, unique on uuid and non-unique on status; both must exist
        // after a migration.
        _indicesApiRecord.add(new androidx.room.util.TableInfo.Index("index_apiRecord_status", false, Arrays.asList("status")));
        final androidx.room.util.TableInfo _infoApiRecord = new androidx.room.util.TableInfo("apiRecord", _columnsApiRecord, _foreignKeysApiRecord, _indicesApiRecord);
        final androidx.room.util.TableInfo _existingApiRecord = androidx.room.util.TableInfo.read(db, "apiRecord");
        if (!_infoApiRecord.equals(_existingApiRecord)) {
          throw new IllegalStateException("Migration didn't properly handle apiRecord(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.ApiRecordEntity).\n"
                  + " Expected:\n" + _infoApiRecord + "\n"
                  + " Found:\n" + _existingApiRecord);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCashUnit = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        _columnsCashUnit.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 0));
        _columnsCashUnit.put("guid", new androidx.room.util.TableInfo.Column("guid", "TEXT", false, 0, null, 0));
        _columnsCashUnit.put("capacity", new androidx.room.util.TableInfo.Column("capacity", "INTEGER", true, 0, null, 0));
        _columnsCashUnit.put("install_date", new androidx.room.util.TableInfo.Column("install_date", "TEXT", false, 0, null, 0));
        _columnsCashUnit.put("barcode", new androidx.room.util.TableInfo.Column("barcode", "TEXT", false, 0, null, 0));
        _columnsCashUnit.put("rfid", new androidx.room.util.TableInfo.Column("rfid", "TEXT", false, 0, null, 0));
        _columnsCashUnit.put("unit_name", new androidx.room.util.TableInfo.Column("unit_name", "TEXT", false, 0, null, 0));
        _columnsCashUnit.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", false, 0, null, 0));
        final HashSet _foreignKeysCashUnit = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesCashUnit = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // Only unit_name is indexed in cashUnit; its guid column carries no uniqueness rule.
        _indicesCashUnit.add(new androidx.room.util.TableInfo.Index("index_cashUnit_unit_name", true, Arrays.asList("unit_name")));
        final androidx.room.util.TableInfo _infoCashUnit = new androidx.room.util.TableInfo("cashUnit", _columnsCashUnit, _foreignKeysCashUnit, _indicesCashUnit);
        final androidx.room.util.TableInfo _existingCashUnit = androidx.room.util.TableInfo.read(db, "cashUnit");
        if (!_infoCashUnit.equals(_existingCashUnit)) {
          throw new IllegalStateException("Migration didn't properly handle cashUnit(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.CashUnitEntity).\n"
                  + " Expected:\n" + _infoCashUnit + "\n"
                  + " Found:\n" + _existingCashUnit);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCashTransactionDetail = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        _columnsCashTransactionDetail.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 0));
        _columnsCashTransactionDetail.put("guid", new androidx.room.util.TableInfo.Column("guid", "TEXT", false, 0, null, 0));
        _columnsCashTransactionDetail.put("cash_flow", new androidx.room.util.TableInfo.Column("cash_flow", "TEXT", false, 0, null, 0));
        _columnsCashTransactionDetail.put("currency_code", new androidx.room.util.TableInfo.Column("currency_code", "TEXT", false, 0, null, 0));
        // denomination must read back as REAL and NOT NULL; a migrated column of type INTEGER
        // would fail the comparison.
        _columnsCashTransactionDetail.put("denomination", new androidx.room.util.TableInfo.Column("denomination", "REAL", true, 0, null, 0));
        _columnsCashTransactionDetail.put("is_coin", new androidx.room.util.TableInfo.Column("is_coin", "INTEGER", true, 0, null, 0));
        _columnsCashTransactionDetail.put("count", new androidx.room.util.TableInfo.Column("count", "INTEGER", true, 0, null, 0));
        _columnsCashTransactionDetail.put("cash_unit_guid", new androidx.room.util.TableInfo.Column("cash_unit_guid", "TEXT", false, 0, null, 0));
        final HashSet _foreignKeysCashTransactionDetail = new HashSet(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesCashTransactionDetail = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // The false flag matches the plain CREATE INDEX above; a unique index on this guid would
        // not equal it.
        _indicesCashTransactionDetail.add(new androidx.room.util.TableInfo.Index("index_cashTransactionDetail_guid", false, Arrays.asList("guid")));
        final androidx.room.util.TableInfo _infoCashTransactionDetail = new androidx.room.util.TableInfo("cashTransactionDetail", _columnsCashTransactionDetail, _foreignKeysCashTransactionDetail, _indicesCashTransactionDetail);
        final androidx.room.util.TableInfo _existingCashTransactionDetail = androidx.room.util.TableInfo.read(db, "cashTransactionDetail");
        if (!_infoCashTransactionDetail.equals(_existingCashTransactionDetail)) {
          throw new IllegalStateException("Migration didn't properly handle cashTransactionDetail(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.CashTransactionDetailEntity).\n"
                  + " Expected:\n" + _infoCashTransactionDetail + "\n"
                  + " Found:\n" + _existingCashTransactionDetail);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCashTransactionUser = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsCashTransactionUser.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 0));
        _columnsCashTransactionUser.put("guid", new androidx.room.util.TableInfo.Column("guid", "TEXT", false, 0, null, 0));
        _columnsCashTransactionUser.put("first_name", new androidx.room.util.TableInfo.Column("first_name", "TEXT", false, 0, null, 0));
        _columnsCashTransactionUser.put("last_name", new androidx.room.util.TableInfo.Column("last_name", "TEXT", false, 0, null, 0));
        _columnsCashTransactionUser.put("jmbg", new androidx.room.util.TableInfo.Column("jmbg", "TEXT", false, 0, null, 0));
        _columnsCashTransactionUser.put("resident", new androidx.room.util.TableInfo.Column("resident", "INTEGER", true, 0, null, 0));
        final HashSet _foreignKeysCashTransactionUser = new HashSet(0);
        // The expected index set is empty, so the comparison requires cashTransactionUser to have
        // no created indices.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesCashTransactionUser = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoCashTransactionUser = new androidx.room.util.TableInfo("cashTransactionUser", _columnsCashTransactionUser, _foreignKeysCashTransactionUser, _indicesCashTransactionUser);
        final androidx.room.util.TableInfo _existingCashTransactionUser = androidx.room.util.TableInfo.read(db, "cashTransactionUser");
        if (!_infoCashTransactionUser.equals(_existingCashTransactionUser)) {
          // The message includes both expected and found layouts, which shows which column or
          // index differs.
          throw new IllegalStateException("Migration didn't properly handle cashTransactionUser(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.CashTransactionUserInfoEntity).\n"
                  + " Expected:\n" + _infoCashTransactionUser + "\n"
                  + " Found:\n" + _existingCashTransactionUser);
        }
      }
    }, "7eeb81189a9e38b5b1247fb13683c60f", "08d61ec927a1251447f7cd89e0fe6c8e");
    // The open helper is produced by the factory from the configuration, so the builder's choice
    // decides how the file is opened.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = new androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false);
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
      // Throws on the main thread unless the database was built to allow main-thread queries.
      super.assertNotMainThread();
      final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
          // All five deletes run in one transaction, so an exception partway leaves every table as
          // it was.
          super.beginTransaction();
          // With no foreign keys between the tables, the delete order carries no constraint.
          _db.execSQL("DELETE FROM `cashTransaction`");
          _db.execSQL("DELETE FROM `apiRecord`");
          _db.execSQL("DELETE FROM `cashUnit`");
          _db.execSQL("DELETE FROM `cashTransactionDetail`");
          _db.execSQL("DELETE FROM `cashTransactionUser`");
          super.setTransactionSuccessful();
      } finally {
          // Commits when setTransactionSuccessful was reached, otherwise rolls back; the steps
          // after it run either way.
          super.endTransaction();
          // The full checkpoint copies the write-ahead log into the main database file before
          // vacuuming.
          _db.query("PRAGMA wal_checkpoint(FULL)").close();
          // VACUUM is not allowed inside a transaction, so a call nested in an outer transaction
          // skips it and leaves the file at its current size.
          if (!_db.inTransaction()) {
              _db.execSQL("VACUUM");
          }
      }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Names must match the created tables exactly, including case as in cashTransaction; a table
    // missing from this list never reports changes to observers.
    return new InvalidationTracker(this, "cashTransaction", "apiRecord", "cashUnit", "cashTransactionDetail", "cashTransactionUser");
  }

}
