/*
 * Gives an extra adjustment for bills where cash may be returned. It compares the remainder of the
 * summed payment totals with the rounding worked out for the bill's payment methods.
 */
package app.bills.rounding

import app.bill.BillPayment
import app.rounding2.Rounder
import kotlin.math.abs

class RoundingAdjustment(
    private val paymentsSummary: BillPaymentsRounding,
    private val roundingProvider: Rounder,
) {
    fun computeAdjustment(
        amount: Double,
        billPayments: List<BillPayment>,
    ): Double {
        val summary = paymentsSummary
            .computeForBillPayments(amount, billPayments)
        val sumPayments = billPayments.sumOf { it.total }
        val remainder = roundingProvider.remainderFor(sumPayments)
        val remainderAbs = abs(remainder)
        val roundedAbs = abs(summary.rounded)
        // An adjustment other than 0.0 comes only when the payments' remainder is larger in
        // magnitude than the method rounding and at least one payment allows cash return.
        if (remainderAbs > roundedAbs) {
            if (billPayments.any {
                it.paymentTypeInfo.cashReturnAllowed
            }) {
                // This is the Rounder's remainder for the gap between the two values, negated.
                return -roundingProvider.remainderFor(remainder - summary.rounded)
            }
        }
        return 0.0
    }
}
