/*
 * Forwards the cash payment result unchanged to onCashPaymentResult, adding nothing else.
 */
package checkout3

import payment.PaymentData

private suspend fun CheckoutViewModel.checkoutOnCashPaymentResult(paymentResult: PaymentData) {
    onCashPaymentResult(paymentResult)
}
