/*
 * Click handler that asks the view model to move one item's bill line, picked by its bill item id,
 * to a new bill.
 */
package app.summary

import fenrotec.ElreTroAction
import fenrotec.ElreTroUiState
import sale.overview.OverviewActionHandler

internal class SelectItemLambda(
    private val viewModel: OverviewActionHandler,
    private val item: ElreTroUiState.ItemToSplit
) : () -> Unit {
    override
    operator fun invoke() {
        viewModel.invoke(ElreTroAction.MoveBillItemToNewBill(item.billItemId))
    }
}
