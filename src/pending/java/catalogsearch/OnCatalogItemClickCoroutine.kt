package catalogsearch

import catalog.Catalog.Article
import kotlinx.coroutines.flow.update
import logging.LogMessage

internal class OnCatalogItemClickCoroutine(
    private val item: Article,
    private val viewModel: CatalogSearchViewModel,
) {
    /**
     * Without an access token, nothing is fetched and the query is kept. The error is only logged.
     */
    suspend operator fun invoke() {
        val accountId = viewModel.billManager.getAccessToken()
        if (accountId == null) {
            viewModel.logger { LogMessage.Error.Text("Bill id is null") }
            return
        }
        viewModel.sessionState.fetchSince(accountId, item.articleId)
        // The query is cleared only after fetchSince returns.
        viewModel.searchQuery.update { "" }
    }
}
