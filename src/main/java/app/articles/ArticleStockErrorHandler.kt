/*
 * Error callback that logs a stock-lookup failure for one PLU, including whatever payment error it
 * receives.
 */
package app.articles

import app.status.PaymentError

internal class ArticleStockErrorHandler(
    private val useCase: ArticleListLoader,
    private val plu: String,
) : (PaymentError?) -> Unit {

    override fun invoke(error: PaymentError?) {
        useCase.logger(ArticleStockFailureLog(plu, error))
    }
}
