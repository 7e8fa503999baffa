/*
 * Passes cash payment selection directly to onCashPaymentSelected with no further steps.
 */
package checkout3

private suspend fun CheckoutViewModel.checkoutOnCashPaymentSelected() {
    onCashPaymentSelected()
}
