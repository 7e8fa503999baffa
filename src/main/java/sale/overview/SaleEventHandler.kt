/*
 * Callback form of the view model's onOverviewAction, forwarding every ArticleEvent unchanged.
 */
package sale.overview

import app.articles.events.ArticleEvent

internal class SaleEventHandler(
    private val viewModel: OverviewScreenViewModel,
) : (ArticleEvent) -> Unit {

    override fun invoke(event: ArticleEvent) {
        viewModel.onOverviewAction(event)
    }
}
