/*
 * Clears the error, calls billStore with the item id, then may reload checkout data.
 */
package checkout3

import app.bill.BillItem.BillItemId
import kotlinx.coroutines.flow.update

internal suspend fun CheckoutViewModel.checkoutOnConfirmRemoveBillItemDialog(billItemId: BillItemId) {
    errorState.update { null }
    billStore(billItemId)
    // A null result ends the call here, so nothing is reloaded.
    val eventId = billManager.getAccessToken() ?: return
    val trackingSucceeded = analyticsTracker.isBillEmpty(eventId)

    if (trackingSucceeded) {
        loadCheckoutData()
    }
}
