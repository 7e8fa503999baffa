/*
 * No-argument callback that dispatches BillAction.Logout through the given StateDispatchReference.
 */
package sale.overview

import pos.bill.action.BillAction

internal class OnBackClickAction(
    private val cancelEvents: StateDispatchReference,
) : () -> Unit {
    override fun invoke() {
        cancelEvents.invoke(BillAction.Logout)
    }
}
