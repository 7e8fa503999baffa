/*
 * Click handler that asks the view model to move all bill items to a new bill.
 */
package app.summary

import fenrotec.ElreTroAction
import sale.overview.OverviewActionHandler

internal class DefaultActionLambda(
    private val viewModel: OverviewActionHandler
) : () -> Unit {
    override
    operator fun invoke() {
        viewModel.invoke(ElreTroAction.MoveAllBillItemsToNewBill)
    }
}
