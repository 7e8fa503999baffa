package checkout3

import identifiers.Identifier.BillItemId
import kotlinx.coroutines.flow.update

internal suspend fun CheckoutViewModel.checkoutOnConfirmRemoveBillItemDialog(billItemId: BillItemId) {
    errorState.update { null }
    billStore.removeItem(billItemId)
    // With no current bill id, the item stays removed but tracking and reload are skipped; failed
    // tracking also skips reload.
    val eventId = billManager.currentBillId() ?: return
    val trackingSucceeded = analyticsTracker.trackRemoval(eventId)

    if (trackingSucceeded) {
        loadCheckoutData()
    }
}
