/*
 * Adds a clicked catalog article to the current bill, then clears the search query. If there is no
 * access token, it logs an error and returns without adding anything and without touching the
 * query. If adding the article throws, the query is also left unchanged.
 */
package catalogsearch

import app.provider.articles.Article.ArticleId
import catalog.Item.Article
import kotlinx.coroutines.flow.update
import logging.LogEvent

internal class OnCatalogItemClickCoroutine(
    private val item: Article,
    private val viewModel: CatalogSearchViewModel,
) {
    suspend operator fun invoke() {
        val accountId = viewModel.billManager.getAccessToken()
        if (accountId == null) {
            viewModel.logger { LogEvent.MessageEvent.ErrorMessageEvent("Bill id is null") }
            return
        }
        viewModel.catalogVmDelegate.addArticleToBill(accountId, ArticleId(item.id))
        // The query is cleared only after the article is added.
        viewModel.searchQuery.update { "" }
    }
}
