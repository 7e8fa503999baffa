package com.zalbenix.cashier_sdk_manager.db;

import dao.TransactionRecordDao;

import java.util.HashMap;
import java.util.HashSet;

import x2.i_2;
import x2.j_2;
import x2.k_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CashierSdkDatabase_Impl extends CashierSdkDatabase {
  public volatile TransactionRecordDao _transactionRecordDao;

  @Override
  public B2.c_2 e(final x2.b_2 config) {
    // Schema version 1. The first string after the callback repeats the hash that a writes into
    // room_master_table, so change both together.
    final k_2 _openCallback = new k_2(config, new k_2.a_2(1) {
      // Creates all tables and stores the schema identity hash
      @Override
      public void a(final C2.c_2 db) {
        // The columns, types and NOT NULL flags here must match the map built in h, or h throws
        // when the database opens.
        db.B("CREATE TABLE IF NOT EXISTS `transaction_record` (`id` INTEGER NOT NULL, `transaction` TEXT, `type` TEXT, `target` TEXT, `result` TEXT, `update_date` TEXT, PRIMARY KEY(`id`))");
        db.B("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE with a fixed id keeps exactly one hash row, even if a runs again.
        db.B("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f971a3cf0f8899983529692f97259eee\")");
      }

      // Drops all tables
      @Override
      public void b(final C2.c_2 db) {
        // Only transaction_record is dropped. room_master_table stays and is rewritten by a.
        db.B("DROP TABLE IF EXISTS `transaction_record`");
      }

      // Notifies the registered callbacks
      @Override
      public void c(final C2.c_2 db) {
        // f is null when no callbacks were registered. The size is read once, so callbacks added
        // during the loop are not visited.
        if (CashierSdkDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = CashierSdkDatabase_Impl.this.f.size(); _i < _size; _i++) {
            ((j_2.b_2) CashierSdkDatabase_Impl.this.f.get(_i)).a(db);
          }
        }
      }

      // Keeps the opened database, initializes it and notifies the registered callbacks
      @Override
      public void d(final C2.c_2 db) {
        // a is assigned before k(db) and the callbacks run, so anything they reach through a
        // already sees this connection.
        CashierSdkDatabase_Impl.this.a = db;
        CashierSdkDatabase_Impl.this.k(db);
        if (CashierSdkDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = CashierSdkDatabase_Impl.this.f.size(); _i < _size; _i++) {
            ((j_2.b_2) CashierSdkDatabase_Impl.this.f.get(_i)).b(db);
          }
        }
      }

      // Checks that the table in the database matches the expected schema
      @Override
      public void h(final C2.c_2 db) {
        // Capacity 6 is one slot per column created in a.
        final HashMap<String, z2.a_2.a_3> _columnsTransactionRecord = new HashMap<String, z2.a_2.a_3>(6);
        // true pairs with NOT NULL in a. id alone carries 1, matching its PRIMARY KEY.
        _columnsTransactionRecord.put("id", new z2.a_2.a_3("id", "INTEGER", true, 1, null, 0));
        _columnsTransactionRecord.put("transaction", new z2.a_2.a_3("transaction", "TEXT", false, 0, null, 0));
        _columnsTransactionRecord.put("type", new z2.a_2.a_3("type", "TEXT", false, 0, null, 0));
        _columnsTransactionRecord.put("target", new z2.a_2.a_3("target", "TEXT", false, 0, null, 0));
        _columnsTransactionRecord.put("result", new z2.a_2.a_3("result", "TEXT", false, 0, null, 0));
        _columnsTransactionRecord.put("update_date", new z2.a_2.a_3("update_date", "TEXT", false, 0, null, 0));
        final HashSet _foreignKeysTransactionRecord = new HashSet(0);
        final HashSet<z2.a_2.d_2> _indicesTransactionRecord = new HashSet<z2.a_2.d_2>(0);
        final z2.a_2 _infoTransactionRecord = new z2.a_2("transaction_record", _columnsTransactionRecord, _foreignKeysTransactionRecord, _indicesTransactionRecord);
        final z2.a_2 _existingTransactionRecord = z2.a_2.a(db, "transaction_record");
        // Any difference between the file and this map throws, for example a migration that left
        // out update_date. The message prints both versions.
        if (!_infoTransactionRecord.equals(_existingTransactionRecord)) {
          throw new IllegalStateException("Migration didn't properly handle transaction_record(com.zalbenix.cashier_sdk_manager.db.entity.TransactionEntity).\n"
                  + " Expected:\n" + _infoTransactionRecord + "\n"
                  + " Found:\n" + _existingTransactionRecord);
        }
      }
    }, "f971a3cf0f8899983529692f97259eee", "5fd631aace5747f554a94725de814388");
    final B2.c_2.b_2 _sqliteConfig = new B2.c_2.b_2(config.a, config.b, _openCallback, false, false);
    final B2.c_2 _helper = config.c.b(_sqliteConfig);
    return _helper;
  }

  @Override
  public i_2 d() {
    // Keep this list in step with the tables created in a and dropped in b.
    return new i_2(this, "transaction_record");
  }

  @Override
  public TransactionRecordDao transactionRecordDao() {
    // The unlocked fast path depends on the volatile field; the second null check under the lock
    // keeps this to one DAO per database instance.
    if (_transactionRecordDao != null) {
      return _transactionRecordDao;
    } else {
      synchronized(this) {
        if(_transactionRecordDao == null) {
          _transactionRecordDao = new TransactionRecordDao(this);
        }
        return _transactionRecordDao;
      }
    }
  }
}
