package checkout.presentation

import app.bill.BillPayment
import checkout.model.BillPaymentUiState

/**
 * Sums the payments made on a bill for the checkout screen.
 */
class PaymentUseCase {

    /** The paid total of [payments]: bill payments, or their UI states; other entries count 0. */
    fun calculateTotal(payments: List<*>): Double = payments.sumOf { payment ->
        when (payment) {
            is BillPayment -> payment.total
            is BillPaymentUiState -> payment.billPayment.total
            else -> 0.0
        }
    }
}
