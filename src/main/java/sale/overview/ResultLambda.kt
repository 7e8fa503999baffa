/*
 * Article search callback that wraps each ArticleSelectResult in SearchArticleResult and passes it
 * to the view model's action handler.
 */
package sale.overview

import app.articles.events.ArticleEvent
import ordersale.result.ArticleSelectResult

internal class ResultLambda(
    private val viewModel: OverviewScreenViewModel,
) : (ArticleSelectResult) -> Unit {
    override fun invoke(result: ArticleSelectResult) {
        viewModel.onOverviewAction(ArticleEvent.SearchArticleResult(result))
    }
}
