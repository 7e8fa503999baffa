package fenrotec

import app.bill.Bill
import app.bill.BillItem
import app.currency.MonetaryFormatter

/**
 * Builds the bill splitting UI state from the bill being split, the current bill,
 * the current bill's items and the items selected for splitting.
 */
internal class ElreTroStateCombiner {

    operator fun invoke(
        bill: Bill?,
        splitBill: Bill?,
        billItems: List<BillItem>,
        splitItems: List<ElreTroUiState.ItemToSplit>,
    ): ElreTroUiState {

        // Splitting can start only when the current bill has items and no split is running, that
        // is, when bill is null.
        val areItemsAvailable = billItems.isNotEmpty() && bill == null
        // A preliminary lock hides the feature even when a current bill exists.
        val isFenroTecAvailable = splitBill != null && !splitBill.isPreliminaryLocked
        val tableDisplayName = bill?.parkedData?.tableData?.getDisplayName()
        // With no bill being split, the total shows as a formatted zero rather than an empty
        // string.
        val totalSum = MonetaryFormatter.formatMonetary(bill?.totalSumIncDisc ?: 0.0)

        return ElreTroUiState(
            isElreTroFeatureAvailable = isFenroTecAvailable,
            isElreTroEnabled = areItemsAvailable,
            isElreTroInProgress = bill != null,
            itemsToSplit = splitItems,
            totalRemainingSumInclDiscount = totalSum,
            tableName = tableDisplayName,
        )
    }
}
