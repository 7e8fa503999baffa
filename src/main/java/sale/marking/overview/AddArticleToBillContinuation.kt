/*
 * Invoking it passes the article's full name as the format argument of the added-to-bill string
 * resource to the delegate's validator.
 */
package sale.marking.overview

import app.R
import app.provider.articles.Article

/**
 * Shows a toast naming the added article.
 */
internal class AddArticleToBillContinuation(
    private val delegate: MarkingOverviewVmDelegateImpl,
    private val article: Article,
) {
    operator fun invoke() {
        delegate.validator.showToast(R.string.toast_added_article_to_bill, article.fullName)
    }
}
