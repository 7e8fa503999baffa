/*
 * Handles a back press by reloading checkout data through loadCheckoutData.
 */
package checkout3

internal suspend fun CheckoutViewModel.checkoutOnBackButtonClick() {
    loadCheckoutData()
}
