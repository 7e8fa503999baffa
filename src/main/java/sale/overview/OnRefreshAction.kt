/*
 * No-argument callback that sends ArticleEvent.ScanArticle to the view model's onOverviewAction.
 */
package sale.overview

import app.articles.events.ArticleEvent

class OnRefreshAction internal constructor(
    private val viewModel: OverviewScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onOverviewAction(ArticleEvent.ScanArticle)
    }
}
