/*
 * Toggle callback that dispatches SetInvoiceActive carrying the new checked value.
 */
package sale.overview

import pos.bill.action.BillAction

internal class ToggleEventLambda(
    private val onEvent: StateDispatchReference,
) : (Boolean) -> Unit {
    override fun invoke(isActive: Boolean) {
        onEvent(BillAction.SetInvoiceActive(active = isActive))
    }
}
