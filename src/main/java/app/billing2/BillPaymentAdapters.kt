/*
 * Holds billPaymentEntity's column adapter, which by default maps bill_id between Bill.BillId and
 * its stored text.
 */
package app.billing2

import app.bill.Bill
import app.cash.sqldelight.ColumnAdapter
import app.database2.BillIdColumnAdapter

/** The column adapters of billPaymentEntity. */
object BillPaymentAdapters {
    class BillPaymentEntityAdapter(
        val bill_idAdapter: ColumnAdapter<Bill.BillId, String> = BillIdColumnAdapter,
    )
}
