/*
 * Returns the tab whose order id equals the selected bill id's value; a null id, like no match,
 * gives null.
 */
package app.bills.ui

import app.billing.aggregate.OpenTabUiState
import app.bill.OpenTab

fun currentlySelectedTab(
    selectedBillId: app.bill.Bill.BillId?,
    billsWithDetails: List<OpenTabUiState>,
): OpenTabUiState? {
    return billsWithDetails.firstOrNull { it.orderId == selectedBillId?.value ?: return null }
}
