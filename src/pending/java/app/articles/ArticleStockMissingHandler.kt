package app.articles

import app.status.PaymentError

/**
 * Ignores the error's content and logs only the PLU with no article.
 */
class ArticleStockMissingHandler(
    private val useCase: GetArticleStockUseCase,
    private val plu: String,
) : (PaymentError) -> Unit {

    override fun invoke(error: PaymentError) {
        useCase.logger(NoArticleForPluLog(plu))
    }
}
