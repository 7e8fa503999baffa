/*
 * Immutable state for the list of open tabs, with an optional table name. Every field has a
 * default, so the no-argument constructor gives an empty state.
 */
package app.opentabs

import app.billing.aggregate.OpenTabUiState
import app.bill.Bill

data class OpenTabsScreenUiState(
    val isLoading: Boolean = false,
    val currentTableName: String? = null,
    val tabs: List<OpenTabUiState> = emptyList(),
    val unlockBillDialogVisible: Bill.BillId? = null,
    val failure: OpenTabsAction? = null
)
