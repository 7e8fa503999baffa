/*
 * Click handler that dispatches BillAction.SelectCustomer through the state dispatch reference on
 * every invocation.
 */
package billing.ui

import sale.overview.StateDispatchReference
import pos.bill.action.BillAction

internal class PrintSettingsClick (
    private val viewModel: StateDispatchReference,
) : () -> Unit {

    override fun invoke() {
        viewModel(BillAction.SelectCustomer)
    }

}
