/*
 * Reads column 0 of the current cursor row as a Bill.BillId; a NULL there throws.
 */
package app.billing2

import app.bill.Bill

private class StringIdMapper(
    private val columnAdapter: BillViewQueries,
) : Function1<app.cash.sqldelight.db.SqlCursor, Bill.BillId> {
    override fun invoke(cursor: app.cash.sqldelight.db.SqlCursor): Bill.BillId {
        return Bill.BillId(
            value = cursor.getString(0)!!,
        )
    }
}
