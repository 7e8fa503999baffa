/*
 * Groups a bill item's id, name and maximum cancellable quantity as immutable UI state.
 */
package app.billing.state

import app.bill.BillItem

internal data class BillItemCancelUiState(
    val billItemId: BillItem.BillItemId,
    val maxCancellationQuantity: Double,
    val name: String
)
