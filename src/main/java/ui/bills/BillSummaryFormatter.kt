/*
 * Formats a payment as its payment type name, then a colon, then its total as the monetary
 * formatter renders it.
 */
package ui.bills

import app.bill.BillPayment
import app.currency.MonetaryFormatter

class BillSummaryFormatter: (BillPayment) -> String{

    override fun invoke(payment: BillPayment): String {
        return payment.paymentTypeInfo.name+": ${MonetaryFormatter.formatMonetary(payment.total)}"
    }

    companion object{
        /**
         * One shared instance is enough, because the formatter holds no state.
         */
        val instance = BillSummaryFormatter()
    }
}
