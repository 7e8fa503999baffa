/*
 * No-argument callback that sends the LocatorCancel event to the sale event handler.
 */
package sale.overview

import app.articles.events.ArticleEvent

internal class OnSaleActionClick(private val viewModel: SaleEventHandler) : () -> Unit {
    override fun invoke() {
        viewModel(ArticleEvent.ConfirmableArticleEvent.LocatorConfirmEvent.LocatorCancel)
    }
}
