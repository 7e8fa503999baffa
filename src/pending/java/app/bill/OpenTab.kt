package app.bill

import app.provider.articles.MeasureUnit
import common.Money
import tables2.Table

/**
 * items is a mutable ArrayList, so a shallow copy() shares the same list.
 */
data class OpenTab(
    val id: Bill.OpenTabId,
    val name: String?,
    val tableId: Table.Id?,
    val tableName: String?,
    val tableGroupName: String?,
    val totalSumIncDisc: Double,
    val createdAtUtc: Money,
    val lockStatus: LockStatus,
    val items: ArrayList<Item>,
) {

    sealed interface LockStatus {

        data object Unlocked : LockStatus

        /**
         * Defaults to false, so Locked() means locked with no payment underway.
         */
        data class Locked(
            val isPaymentInProgress: Boolean = false
        ) : LockStatus
    }

    data class Item(
        val id: BillItem.Id,
        val plu: String?,
        val name: String,
        val quantity: Double?,
        val measureUnit: MeasureUnit?,
        val order: Order?,
        val notes: List<String>,
    ) {

        data class Order(
            val number: Int,
            val createdAt: Money,
            val isPrintedSuccessfully: Boolean,
        )
    }
}
