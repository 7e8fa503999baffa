package sale.overview

import pos.bill.action.BillAction

private class OnBackClickAction(
    private val cancelEvents: CancelEvents,
) : () -> Unit {
    override fun invoke() {
        // Back here always ends in logout, not in plain navigation.
        cancelEvents.invoke(BillAction.Logout)
    }
}
