/*
 * Function object that forwards every BillAction to the view model's onAction for the bill
 * callbacks.
 */
package sale.overview

import pos.bill.action.BillAction

internal class StateDispatchReference(
    private val viewModel: OverviewScreenViewModel,
) : (BillAction) -> Unit {
    override fun invoke(action: BillAction) {
        viewModel.onAction(action)
    }
}
