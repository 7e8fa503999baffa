/*
 * No-argument callback that sends the Open confirmation action to the overview view model.
 */
package sale.overview

import pos.bill.action.BillAction

internal class OnDiscountResetAction(private val viewModel: OverviewScreenViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onAction(BillAction.ConfirmationAction.Open)
    }
}
