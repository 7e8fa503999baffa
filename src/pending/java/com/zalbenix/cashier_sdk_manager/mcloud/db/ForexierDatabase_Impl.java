package com.zalbenix.cashier_sdk_manager.mcloud.db;

import java.util.HashMap;
import java.util.HashSet;

import x2.i_2;
import x2.j_2;
import x2.k_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ForexierDatabase_Impl extends ForexierDatabase {
  @Override
  public B2.c_2 e(final x2.b_2 config) {
    // Schema version 1. The first string repeats the hash written in a, so change both together.
    final k_2 _openCallback = new k_2(config, new k_2.a_2(1) {
      // Creates all tables and stores the schema identity hash
      @Override
      public void a(final C2.c_2 db) {
        // AUTOINCREMENT ids are never reused after deletes. return_amount is NOT NULL, so
        // inserting a null fails.
        db.B("CREATE TABLE IF NOT EXISTS `business_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` TEXT, `currency` TEXT, `return_amount` INTEGER NOT NULL)");
        // business_id is a plain NOT NULL integer with no foreign key or index, so deleting a
        // business_record row leaves its details in place.
        db.B("CREATE TABLE IF NOT EXISTS `business_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `business_id` INTEGER NOT NULL, `nation` TEXT, `denomination` INTEGER NOT NULL, `version` INTEGER NOT NULL, `serial` TEXT, `exchange_rate` TEXT)");
        db.B("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.B("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1718cfd94f06c53ad90a077e5f0b99be\")");
      }

      // Drops all tables
      @Override
      public void b(final C2.c_2 db) {
        // Drop order does not matter because the two tables have no foreign key between them.
        db.B("DROP TABLE IF EXISTS `business_record`");
        db.B("DROP TABLE IF EXISTS `business_detail`");
      }

      // Notifies the registered callbacks
      @Override
      public void c(final C2.c_2 db) {
        // f is null when no callbacks were registered. The size is read once before the loop.
        if (ForexierDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = ForexierDatabase_Impl.this.f.size(); _i < _size; _i++) {
            ((j_2.b_2) ForexierDatabase_Impl.this.f.get(_i)).a(db);
          }
        }
      }

      // Keeps the opened database, initializes it and notifies the registered callbacks
      @Override
      public void d(final C2.c_2 db) {
        // a is assigned before k(db) and the callbacks, so they see this connection.
        ForexierDatabase_Impl.this.a = db;
        ForexierDatabase_Impl.this.k(db);
        if (ForexierDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = ForexierDatabase_Impl.this.f.size(); _i < _size; _i++) {
            ((j_2.b_2) ForexierDatabase_Impl.this.f.get(_i)).b(db);
          }
        }
      }

      // Checks that each table in the database matches the expected schema
      @Override
      public void h(final C2.c_2 db) {
        // Capacity 4 is one slot per business_record column.
        final HashMap<String, z2.a_2.a_3> _columnsBusinessRecord = new HashMap<String, z2.a_2.a_3>(4);
        _columnsBusinessRecord.put("id", new z2.a_2.a_3("id", "INTEGER", true, 1, null, 0));
        _columnsBusinessRecord.put("start_time", new z2.a_2.a_3("start_time", "TEXT", false, 0, null, 0));
        _columnsBusinessRecord.put("currency", new z2.a_2.a_3("currency", "TEXT", false, 0, null, 0));
        // true matches NOT NULL on return_amount in a. Dropping one without the other makes h
        // throw.
        _columnsBusinessRecord.put("return_amount", new z2.a_2.a_3("return_amount", "INTEGER", true, 0, null, 0));
        final HashSet _foreignKeysBusinessRecord = new HashSet(0);
        final HashSet<z2.a_2.d_2> _indicesBusinessRecord = new HashSet<z2.a_2.d_2>(0);
        final z2.a_2 _infoBusinessRecord = new z2.a_2("business_record", _columnsBusinessRecord, _foreignKeysBusinessRecord, _indicesBusinessRecord);
        final z2.a_2 _existingBusinessRecord = z2.a_2.a(db, "business_record");
        // A mismatch here throws before business_detail is checked, so only the first broken table
        // is reported.
        if (!_infoBusinessRecord.equals(_existingBusinessRecord)) {
          throw new IllegalStateException("Migration didn't properly handle business_record(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.BusinessRecord).\n"
                  + " Expected:\n" + _infoBusinessRecord + "\n"
                  + " Found:\n" + _existingBusinessRecord);
        }
        // Capacity 7 is one slot per business_detail column.
        final HashMap<String, z2.a_2.a_3> _columnsBusinessDetail = new HashMap<String, z2.a_2.a_3>(7);
        _columnsBusinessDetail.put("id", new z2.a_2.a_3("id", "INTEGER", true, 1, null, 0));
        _columnsBusinessDetail.put("business_id", new z2.a_2.a_3("business_id", "INTEGER", true, 0, null, 0));
        _columnsBusinessDetail.put("nation", new z2.a_2.a_3("nation", "TEXT", false, 0, null, 0));
        _columnsBusinessDetail.put("denomination", new z2.a_2.a_3("denomination", "INTEGER", true, 0, null, 0));
        _columnsBusinessDetail.put("version", new z2.a_2.a_3("version", "INTEGER", true, 0, null, 0));
        _columnsBusinessDetail.put("serial", new z2.a_2.a_3("serial", "TEXT", false, 0, null, 0));
        _columnsBusinessDetail.put("exchange_rate", new z2.a_2.a_3("exchange_rate", "TEXT", false, 0, null, 0));
        // Both sets are empty because a creates no foreign keys or indices for business_detail.
        final HashSet _foreignKeysBusinessDetail = new HashSet(0);
        final HashSet<z2.a_2.d_2> _indicesBusinessDetail = new HashSet<z2.a_2.d_2>(0);
        final z2.a_2 _infoBusinessDetail = new z2.a_2("business_detail", _columnsBusinessDetail, _foreignKeysBusinessDetail, _indicesBusinessDetail);
        final z2.a_2 _existingBusinessDetail = z2.a_2.a(db, "business_detail");
        if (!_infoBusinessDetail.equals(_existingBusinessDetail)) {
          throw new IllegalStateException("Migration didn't properly handle business_detail(com.zalbenix.cashier_sdk_manager.mcloud.db.entity.BusinessDetail).\n"
                  + " Expected:\n" + _infoBusinessDetail + "\n"
                  + " Found:\n" + _existingBusinessDetail);
        }
      }
    }, "1718cfd94f06c53ad90a077e5f0b99be", "285fe3ff1d7d1fb39b183dbed8ff9a19");
    final B2.c_2.b_2 _sqliteConfig = new B2.c_2.b_2(config.a, config.b, _openCallback, false, false);
    final B2.c_2 _helper = config.c.b(_sqliteConfig);
    return _helper;
  }

  @Override
  public i_2 d() {
    // Lists both tables created in a. A new table must be added here, in a, b and h.
    return new i_2(this, "business_record", "business_detail");
  }
}
