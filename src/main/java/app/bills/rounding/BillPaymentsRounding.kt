/*
 * Turns a bill's payments into their payment method types and passes those types with the amount
 * to PaymentMethodRounding, returning its rounding result unchanged.
 */
package app.bills.rounding

import app.bill.BillPayment
import app.rounding2.RoundingResult

class BillPaymentsRounding(
    val paymentMethodRounding: PaymentMethodRounding,
) {
    fun computeForBillPayments(
        amount: Double, billPayments: List<BillPayment>
    ): RoundingResult {
        return paymentMethodRounding
            .computeForPaymentMethod(amount, billPayments
                .map { payment ->
                    payment.paymentTypeInfo.type
                }
            )
    }
}
