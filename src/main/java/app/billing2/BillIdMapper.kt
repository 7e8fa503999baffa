/*
 * Turns the first column of a result row into a Bill.BillId, throwing if that column is NULL.
 */
package app.billing2

import app.bill.Bill
import app.cash.sqldelight.db.SqlCursor

internal class BillIdMapper(private val adapters: BillViewQueries) :
    (SqlCursor) -> Bill.BillId {
    override fun invoke(cursor: SqlCursor) = 
    Bill.BillId(cursor.getString(0)!!)
}
