/*
 * Holds a snapshot of one open bill: its id, optional name and table details, discounted total,
 * creation time, lock state and line items. Each item may carry an order with its number, creation
 * time and print outcome, plus any notes.
 */
package app.bill

import app.provider.articles.MeasureUnit
import kotlinx.datetime.Instant
import tables2.Table

data class OpenTab(
    val id: Bill.BillId,
    val name: String?,
    val tableId: Table.Id?,
    val tableName: String?,
    val tableGroupName: String?,
    val totalSumIncDisc: Double,
    val createdAtUtc: Instant,
    val lockStatus: LockStatus,
    val items: ArrayList<Item>,
) {

    sealed interface LockStatus {

        data object Unlocked : LockStatus

        /**
         * A Locked() built with no argument means the bill is locked but isPaymentInProgress is
         * false.
         */
        data class Locked(
            val isPaymentInProgress: Boolean = false
        ) : LockStatus
    }

    data class Item(
        val id: BillItem.BillItemId,
        val plu: String?,
        val name: String,
        val quantity: Double?,
        val measureUnit: MeasureUnit?,
        val order: Order?,
        val notes: List<String>,
    ) {

        data class Order(
            val number: Int,
            val createdAt: Instant,
            val isPrintedSuccessfully: Boolean,
        )
    }
}
