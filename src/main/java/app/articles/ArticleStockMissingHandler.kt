/*
 * Callback that ignores the payment error it receives and logs that no article exists for the PLU.
 */
package app.articles

import app.status.PaymentError

internal class ArticleStockMissingHandler(
    private val useCase: ArticleListLoader,
    private val plu: String,
) : (PaymentError?) -> Unit {

    override fun invoke(error: PaymentError?) {
        useCase.logger(NoArticleForPluLog(plu))
    }
}
