/*
 * Holds one bill order row: its id, the shop- and bill-scoped order numbers, creation time, print
 * status and, when set, the printers that failed.
 */
package app.billing2

import app.bill.BillOrder
import app.printer2.Printer
import print.model.PrintJobStatus
import kotlinx.datetime.Instant

data class BillOrderEntity(
    val id: BillOrder.BillOrderId,
    val shop_scoped_order_number: Int?,
    val bill_scoped_order_number: Int,
    val created_at: Instant,
    val print_status: PrintJobStatus,
    val failed_printers: List<Printer.PrinterId>?
) {
    /** The column adapters of billOrderEntity. */
    class Adapter
}
