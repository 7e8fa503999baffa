package change

import app.bill.BillPayment

/**
 * Sums what has been paid on a bill, each payment's unit value times its count. The kiosk checkout
 * compares the absolute sum with the rounded total due, so refunds (negative sums) work the same way.
 */
class ChangeCalculator {

    fun calculateChange(payments: List<BillPayment>): Double = payments.sumOf { it.total }
}
