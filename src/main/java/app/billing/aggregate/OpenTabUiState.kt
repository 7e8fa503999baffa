/*
 * Holds the display data for one open tab: the bill id, an optional table, the title, a
 * preformatted total, the creation time, the lock status and a flat list of rows. Rows are either
 * order headers or items, so one list can mix both.
 */
package app.billing.aggregate

import app.bill.Bill
import app.bill.BillItem
import app.bill.OpenTab
import kotlinx.datetime.Instant
import tables2.Table
import ui.label.Label

data class OpenTabUiState(
    val id: Bill.BillId,
    val tableId: Table.Id?,
    val title: String,
    val totalSum: String,
    val createdAt: Instant,
    val lockStatus: OpenTab.LockStatus,
    val items: List<OpenTabRow>,
) {
    /** The bill id as a string, as grid keys and selections compare it. */
    val orderId: String get() = id.value

    sealed interface OpenTabRow {

        data class OpenTabOrderHeader(
            val orderNumber: Int,
            val orderDateUiState: Label,
        ) : OpenTabRow

        /**
         * The quantity arrives as a preformatted string, not a number.
         */
        data class OpenTabItem(
            val id: BillItem.BillItemId,
            val title: String,
            val quantity: String,
            val orderPrinted: Boolean,
            val notes: List<String>,
        ) : OpenTabRow
    }
}
