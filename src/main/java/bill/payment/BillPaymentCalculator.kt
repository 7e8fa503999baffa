package bill.payment

import app.bill.Bill
import app.bill.BillPayment
import app.rounding2.Rounder
import kotlin.math.abs

/**
 * Calculates overpayment for a bill.
 */
object BillPaymentCalculator {

    /**
     * Calculates the total overpayment across all payments.
     * Returns zero if:
     * - the absolute paid sum does not exceed the absolute required sum,
     * - or no payment allows giving change.
     *
     * @param billPayments List of all payments made for the bill
     * @param bill        Bill being paid
     * @param rounder     Rounds the overpayment amount.
     * @return The total overpayment amount
     */
    fun calculateOverpayment(
        billPayments: List<BillPayment>,
        bill: Bill,
        rounder: Rounder,
    ): Double {
        // Sum all payments
        val totalPaid = billPayments.sumOf { it.total }

        // A bill without rounding counts as zero rounding.
        val rounding = bill.rounding ?: 0.0
        val totalRequired = bill.processedTotalSumInclDisc + rounding

        // Absolute values let negative totals such as refunds compare by size. An empty payment
        // list sums to 0, so it never reports an overpayment.
        return if (abs(totalPaid) > abs(totalRequired) &&
            billPayments.any { billPayment -> billPayment.paymentTypeInfo.cashReturnAllowed }
        ) {
            // Example: paid 120 against 100 + 0.4 rounding gives 19.6 before the rounder.
            val overpayment = totalPaid - totalRequired
            rounder.remainderFor(overpayment)
        } else {
            0.0
        }
    }
}
