/*
 * Clears the loading flag first, then reloads checkout data after removal is confirmed.
 */
package checkout3

import kotlinx.coroutines.flow.update

internal suspend fun CheckoutViewModel.checkoutOnConfirmRemoveBillDialog() {
    isLoading.update { false }
    loadCheckoutData()
}
