/*
 * Holds the bill splitting screen state. With all defaults it is off and idle with no items, and
 * the total and quantities arrive preformatted as strings.
 */
package fenrotec

import app.bill.BillItem

data class ElreTroUiState(
    val isElreTroFeatureAvailable: Boolean = false,
    val isElreTroEnabled: Boolean = false,
    val isElreTroInProgress: Boolean = false,
    val itemsToSplit: List<ItemToSplit> = emptyList(),
    val totalRemainingSumInclDiscount: String = "",
    val tableName: String? = null,
) {

    data class ItemToSplit(
        val billItemId: BillItem.BillItemId,
        val title: String,
        val quantityFormatted: String,
    )
}
