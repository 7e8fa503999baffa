package com.zalbenix.cashier_sdk_manager.mcloud.db;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import x2.i_2;
import x2.j_2;
import x2.k_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MachineDatabase_Impl extends MachineDatabase {
  @Override
  public B2.c_2 e(final x2.b_2 config) {
    // Schema version 2, unlike the other two databases. The first string repeats the hash written
    // in a, so change both together.
    final k_2 _openCallback = new k_2(config, new k_2.a_2(2) {
      // Creates all tables and indices and stores the schema identity hash
      @Override
      public void a(final C2.c_2 db) {
        // Every id is AUTOINCREMENT, so ids are never reused. device_transaction_no and user_id
        // are NOT NULL and must always be supplied.
        db.B("CREATE TABLE IF NOT EXISTS `cashTransaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT, `date` TEXT, `date_completed` TEXT, `device_transaction_no` INTEGER NOT NULL, `type` TEXT, `status` TEXT, `user_id` INTEGER NOT NULL)");
        // This index has no IF NOT EXISTS, so a fails if the index already exists. Two rows with
        // the same guid are rejected, but several NULL guids are allowed.
        db.B("CREATE UNIQUE INDEX `index_cashTransaction_guid` ON `cashTransaction` (`guid`)");
        db.B("CREATE TABLE IF NOT EXISTS `apiRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `api` TEXT, `data` TEXT, `status` INTEGER NOT NULL)");
        // uuid is unique, so inserting a second apiRecord with the same uuid fails. NULL uuids may
        // repeat.
        db.B("CREATE UNIQUE INDEX `index_apiRecord_uuid` ON `apiRecord` (`uuid`)");
        // Non-unique index, so any number of rows may share a status.
        db.B("CREATE  INDEX `index_apiRecord_status` ON `apiRecord` (`status`)");
        db.B("CREATE TABLE IF NOT EXISTS `cashUnit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT, `capacity` INTEGER NOT NULL, `install_date` TEXT, `barcode` TEXT, `rfid` TEXT, `unit_name` TEXT, `status` TEXT)");
        // Uniqueness is on unit_name, not guid, so two units may share a guid but not a name.
        db.B("CREATE UNIQUE INDEX `index_cashUnit_unit_name` ON `cashUnit` (`unit_name`)");
        // denomination is REAL, stored as a binary double. A value like 0.1 is not exact, so
        // equality matches on it can miss.
        db.B("CREATE TABLE IF NOT EXISTS `cashTransactionDetail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT, `cash_flow` TEXT, `currency_code` TEXT, `denomination` REAL NOT NULL, `is_coin` INTEGER NOT NULL, `count` INTEGER NOT NULL, `cash_unit_guid` TEXT)");
        // Unlike cashTransaction, this guid index is not unique, so many detail rows may share one
        // guid.
        db.B("CREATE  INDEX `index_cashTransactionDetail_guid` ON `cashTransactionDetail` (`guid`)");
        // No index or foreign key is created for cashTransactionUser, so h expects empty sets for
        // it.
        db.B("CREATE TABLE IF NOT EXISTS `cashTransactionUser` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT, `first_name` TEXT, `last_name` TEXT, `jmbg` TEXT, `resident` INTEGER NOT NULL)");
        db.B("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.B("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7eeb81189a9e38b5b1247fb13683c60f\")");
      }

      // Drops all tables
      @Override
      public void b(final C2.c_2 db) {
        // Dropping a table also drops its indices, so the indices need no separate statements.
        db.B("DROP TABLE IF EXISTS `cashTransaction`");
        db.B("DROP TABLE IF EXISTS `apiRecord`");
        db.B("DROP TABLE IF EXISTS `cashUnit`");
        db.B("DROP TABLE IF EXISTS `cashTransactionDetail`");
        db.B("DROP TABLE IF EXISTS `cashTransactionUser`");
      }

      // Notifies the registered callbacks
      @Override
      public void c(final C2.c_2 db) {
        // f is null when no callbacks were registered. The size is read once before the loop.
        if (MachineDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = MachineDatabase_Impl.this.f.size(); _i < _size; _i++) {
            ((j_2.b_2) MachineDatabase_Impl.this.f.get(_i)).a(db);
          }
        }
      }

      // Keeps the opened database, initializes it and notifies the registered callbacks
      @Override
      public void d(final C2.c_2 db) {
        // a is assigned before k(db) and the callbacks, so they see this connection.
        MachineDatabase_Impl.this.a = db;
        MachineDatabase_Impl.this.k(db);
        if (MachineDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = MachineDatabase_Impl.this.f.size(); _i < _size; _i++) {
            ((j_2.b_2) MachineDatabase_Impl.this.f.get(_i)).b(db);
          }
        }
      }

      // Checks that each table in the database matches the expected schema
      @Override
      public void h(final C2.c_2 db) {
        // Capacity 8 is one slot per cashTransaction column.
        final HashMap<String, z2.a_2.a_3> _columnsCashTransaction = new HashMap<String, z2.a_2.a_3>(8);
        _columnsCashTransaction.put("id", new z2.a_2.a_3("id", "INTEGER", true, 1, null, 0));
        _columnsCashTransaction.put("guid", new z2.a_2.a_3("guid", "TEXT", false, 0, null, 0));
        _columnsCashTransaction.put("date", new z2.a_2.a_3("date", "TEXT", false, 0, null, 0));
        _columnsCashTransaction.put("date_completed", new z2.a_2.a_3("date_completed", "TEXT", false, 0, null, 0));
        _columnsCashTransaction.put("device_transaction_no", new z2.a_2.a_3("device_transaction_no", "INTEGER", true, 0, null, 0));
        _columnsCashTransaction.put("type", new z2.a_2.a_3("type", "TEXT", false, 0, null, 0));
        _columnsCashTransaction.put("status", new z2.a_2.a_3("status", "TEXT", false, 0, null, 0));
        _columnsCashTransaction.put("user_id", new z2.a_2.a_3("user_id", "INTEGER", true, 0, null, 0));
        final HashSet _foreignKeysCashTransaction = new HashSet(0);
        // Each index entry must match a exactly by name, uniqueness and column list. Renaming an
        // index in only one place makes h throw.
        final HashSet<z2.a_2.d_2> _indicesCashTransaction = new HashSet<z2.a_2.d_2>(1);
        _indicesCashTransaction.add(new z2.a_2.d_2("index_cashTransaction_guid", true, Arrays.asList("guid")));
        final z2.a_2 _infoCashTransaction = new z2.a_2("cashTransaction", _columnsCashTransaction, _foreignKeysCashTransaction, _indicesCashTransaction);
        final z2.a_2 _existingCashTransaction = z2.a_2.a(db, "cashTransaction");
        // Tables are checked in creation order, and the first mismatch stops the checks.
        if (!_infoCashTransaction.equals(_existingCashTransaction)) {
          throw new IllegalStateException("Migration didn't properly handle cashTransaction(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.CashTransactionEntity).\n"
                  + " Expected:\n" + _infoCashTransaction + "\n"
                  + " Found:\n" + _existingCashTransaction);
        }
        final HashMap<String, z2.a_2.a_3> _columnsApiRecord = new HashMap<String, z2.a_2.a_3>(5);
        _columnsApiRecord.put("id", new z2.a_2.a_3("id", "INTEGER", true, 1, null, 0));
        _columnsApiRecord.put("uuid", new z2.a_2.a_3("uuid", "TEXT", false, 0, null, 0));
        _columnsApiRecord.put("api", new z2.a_2.a_3("api", "TEXT", false, 0, null, 0));
        _columnsApiRecord.put("data", new z2.a_2.a_3("data", "TEXT", false, 0, null, 0));
        _columnsApiRecord.put("status", new z2.a_2.a_3("status", "INTEGER", true, 0, null, 0));
        final HashSet _foreignKeysApiRecord = new HashSet(0);
        // Capacity 2 for the unique uuid index and the non-unique status index.
        final HashSet<z2.a_2.d_2> _indicesApiRecord = new HashSet<z2.a_2.d_2>(2);
        _indicesApiRecord.add(new z2.a_2.d_2("index_apiRecord_uuid", true, Arrays.asList("uuid")));
        // false matches the plain CREATE INDEX on status in a.
        _indicesApiRecord.add(new z2.a_2.d_2("index_apiRecord_status", false, Arrays.asList("status")));
        final z2.a_2 _infoApiRecord = new z2.a_2("apiRecord", _columnsApiRecord, _foreignKeysApiRecord, _indicesApiRecord);
        final z2.a_2 _existingApiRecord = z2.a_2.a(db, "apiRecord");
        if (!_infoApiRecord.equals(_existingApiRecord)) {
          throw new IllegalStateException("Migration didn't properly handle apiRecord(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.ApiRecordEntity).\n"
                  + " Expected:\n" + _infoApiRecord + "\n"
                  + " Found:\n" + _existingApiRecord);
        }
        final HashMap<String, z2.a_2.a_3> _columnsCashUnit = new HashMap<String, z2.a_2.a_3>(8);
        _columnsCashUnit.put("id", new z2.a_2.a_3("id", "INTEGER", true, 1, null, 0));
        _columnsCashUnit.put("guid", new z2.a_2.a_3("guid", "TEXT", false, 0, null, 0));
        _columnsCashUnit.put("capacity", new z2.a_2.a_3("capacity", "INTEGER", true, 0, null, 0));
        _columnsCashUnit.put("install_date", new z2.a_2.a_3("install_date", "TEXT", false, 0, null, 0));
        _columnsCashUnit.put("barcode", new z2.a_2.a_3("barcode", "TEXT", false, 0, null, 0));
        _columnsCashUnit.put("rfid", new z2.a_2.a_3("rfid", "TEXT", false, 0, null, 0));
        _columnsCashUnit.put("unit_name", new z2.a_2.a_3("unit_name", "TEXT", false, 0, null, 0));
        _columnsCashUnit.put("status", new z2.a_2.a_3("status", "TEXT", false, 0, null, 0));
        final HashSet _foreignKeysCashUnit = new HashSet(0);
        final HashSet<z2.a_2.d_2> _indicesCashUnit = new HashSet<z2.a_2.d_2>(1);
        // true matches the UNIQUE index on unit_name in a.
        _indicesCashUnit.add(new z2.a_2.d_2("index_cashUnit_unit_name", true, Arrays.asList("unit_name")));
        final z2.a_2 _infoCashUnit = new z2.a_2("cashUnit", _columnsCashUnit, _foreignKeysCashUnit, _indicesCashUnit);
        final z2.a_2 _existingCashUnit = z2.a_2.a(db, "cashUnit");
        if (!_infoCashUnit.equals(_existingCashUnit)) {
          throw new IllegalStateException("Migration didn't properly handle cashUnit(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.CashUnitEntity).\n"
                  + " Expected:\n" + _infoCashUnit + "\n"
                  + " Found:\n" + _existingCashUnit);
        }
        final HashMap<String, z2.a_2.a_3> _columnsCashTransactionDetail = new HashMap<String, z2.a_2.a_3>(8);
        _columnsCashTransactionDetail.put("id", new z2.a_2.a_3("id", "INTEGER", true, 1, null, 0));
        _columnsCashTransactionDetail.put("guid", new z2.a_2.a_3("guid", "TEXT", false, 0, null, 0));
        _columnsCashTransactionDetail.put("cash_flow", new z2.a_2.a_3("cash_flow", "TEXT", false, 0, null, 0));
        _columnsCashTransactionDetail.put("currency_code", new z2.a_2.a_3("currency_code", "TEXT", false, 0, null, 0));
        // REAL with true matches denomination REAL NOT NULL in a.
        _columnsCashTransactionDetail.put("denomination", new z2.a_2.a_3("denomination", "REAL", true, 0, null, 0));
        _columnsCashTransactionDetail.put("is_coin", new z2.a_2.a_3("is_coin", "INTEGER", true, 0, null, 0));
        _columnsCashTransactionDetail.put("count", new z2.a_2.a_3("count", "INTEGER", true, 0, null, 0));
        _columnsCashTransactionDetail.put("cash_unit_guid", new z2.a_2.a_3("cash_unit_guid", "TEXT", false, 0, null, 0));
        final HashSet _foreignKeysCashTransactionDetail = new HashSet(0);
        final HashSet<z2.a_2.d_2> _indicesCashTransactionDetail = new HashSet<z2.a_2.d_2>(1);
        // false matches the non-unique guid index on cashTransactionDetail.
        _indicesCashTransactionDetail.add(new z2.a_2.d_2("index_cashTransactionDetail_guid", false, Arrays.asList("guid")));
        final z2.a_2 _infoCashTransactionDetail = new z2.a_2("cashTransactionDetail", _columnsCashTransactionDetail, _foreignKeysCashTransactionDetail, _indicesCashTransactionDetail);
        final z2.a_2 _existingCashTransactionDetail = z2.a_2.a(db, "cashTransactionDetail");
        if (!_infoCashTransactionDetail.equals(_existingCashTransactionDetail)) {
          throw new IllegalStateException("Migration didn't properly handle cashTransactionDetail(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.CashTransactionDetailEntity).\n"
                  + " Expected:\n" + _infoCashTransactionDetail + "\n"
                  + " Found:\n" + _existingCashTransactionDetail);
        }
        final HashMap<String, z2.a_2.a_3> _columnsCashTransactionUser = new HashMap<String, z2.a_2.a_3>(6);
        _columnsCashTransactionUser.put("id", new z2.a_2.a_3("id", "INTEGER", true, 1, null, 0));
        _columnsCashTransactionUser.put("guid", new z2.a_2.a_3("guid", "TEXT", false, 0, null, 0));
        _columnsCashTransactionUser.put("first_name", new z2.a_2.a_3("first_name", "TEXT", false, 0, null, 0));
        _columnsCashTransactionUser.put("last_name", new z2.a_2.a_3("last_name", "TEXT", false, 0, null, 0));
        _columnsCashTransactionUser.put("jmbg", new z2.a_2.a_3("jmbg", "TEXT", false, 0, null, 0));
        _columnsCashTransactionUser.put("resident", new z2.a_2.a_3("resident", "INTEGER", true, 0, null, 0));
        final HashSet _foreignKeysCashTransactionUser = new HashSet(0);
        // Empty, because a creates no index on cashTransactionUser.
        final HashSet<z2.a_2.d_2> _indicesCashTransactionUser = new HashSet<z2.a_2.d_2>(0);
        final z2.a_2 _infoCashTransactionUser = new z2.a_2("cashTransactionUser", _columnsCashTransactionUser, _foreignKeysCashTransactionUser, _indicesCashTransactionUser);
        final z2.a_2 _existingCashTransactionUser = z2.a_2.a(db, "cashTransactionUser");
        if (!_infoCashTransactionUser.equals(_existingCashTransactionUser)) {
          throw new IllegalStateException("Migration didn't properly handle cashTransactionUser(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.CashTransactionUserInfoEntity).\n"
                  + " Expected:\n" + _infoCashTransactionUser + "\n"
                  + " Found:\n" + _existingCashTransactionUser);
        }
      }
    }, "7eeb81189a9e38b5b1247fb13683c60f", "08d61ec927a1251447f7cd89e0fe6c8e");
    final B2.c_2.b_2 _sqliteConfig = new B2.c_2.b_2(config.a, config.b, _openCallback, false, false);
    final B2.c_2 _helper = config.c.b(_sqliteConfig);
    return _helper;
  }

  @Override
  public i_2 d() {
    // Lists all five tables created in a. A new table must be added here, in a, b and h.
    return new i_2(this, "cashTransaction", "apiRecord", "cashUnit", "cashTransactionDetail", "cashTransactionUser");
  }

}
