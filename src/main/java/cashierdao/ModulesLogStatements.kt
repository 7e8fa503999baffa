package cashierdao

import androidx.room.RoomDatabase
import app.dao.CashierLogInserter
import app.coin.db.DeleteStatement
import app.coin.db.UpsertStatement

// The insert is CashierStatusModel's: a paid-in note goes into the banknote table (app.dao.CashierLogInserter).
// The banknote module's modules_log table has the coin module's columns, so its other statements are
// app.coin.db's of kind 0: the insert or replace of a row (which also updates it) and the deletion
// of the rows older than a time.

fun CashierInsertionAdapter(database: RoomDatabase) = CashierLogInserter(database)

fun CashierUpdateStatement(database: RoomDatabase) = UpsertStatement(database, 0)

fun CashierDeleteStatement(database: RoomDatabase) = DeleteStatement(database, 0)
