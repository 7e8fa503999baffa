/*
 * Click handler bound to one item that asks the view model to choose a quantity of that item's
 * bill line to move.
 */
package app.summary

import fenrotec.ElreTroAction
import fenrotec.ElreTroUiState
import sale.overview.OverviewActionHandler

internal class DeleteItemLambda(
    private val viewModel: OverviewActionHandler,
    private val item: ElreTroUiState.ItemToSplit
) : () -> Unit {
    override
    operator fun invoke() {
        viewModel.invoke(ElreTroAction.SelectBillItemQuantityToMove(item.billItemId))
    }
}
