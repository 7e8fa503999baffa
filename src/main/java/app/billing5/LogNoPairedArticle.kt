/*
 * Callback that ignores the payment error passed in and logs through the adder that its PLU has no
 * paired article.
 */
package app.billing5

import app.status.PaymentError

class LogNoPairedArticle(private val useCase: BillItemAdder, private val plu: String) :
    (PaymentError?) -> Unit {

    override fun invoke(paymentError: PaymentError?) {
        useCase.logEvent(NoPairedArticle(plu))
    }
}
