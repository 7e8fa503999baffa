/*
 * No-argument callback that sends ArticleEvent.SearchArticle to the view model's onOverviewAction.
 */
package sale.overview

import app.articles.events.ArticleEvent

class OnRetryAction internal constructor(
    private val viewModel: OverviewScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onOverviewAction(ArticleEvent.SearchArticle)
    }
}
