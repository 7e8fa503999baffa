/*
 * Forwards the clicked payment option unchanged to onPaymentOptionClick, with nothing added.
 */
package checkout3

import payment2.PaymentType

private suspend fun CheckoutViewModel.checkoutOnPaymentOptionClick(paymentOption: PaymentType) {
    onPaymentOptionClick(paymentOption)
}
