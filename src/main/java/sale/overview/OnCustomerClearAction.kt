/*
 * No-argument, Serializable callback that sends the Delete confirmation action to the overview
 * view model.
 */
package sale.overview

import pos.bill.action.BillAction

internal class OnCustomerClearAction(private val viewModel: OverviewScreenViewModel) : () -> Unit, java.io.Serializable {
    override fun invoke() {
        viewModel.onAction(BillAction.ConfirmationAction.Delete)
    }
}
