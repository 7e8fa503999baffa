/*
 * Turns search text into a flow of article lists, and the search mode picks the repository query.
 */
package app.articles

import app.provider.articles.Article
import app.status.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

class SearchArticlesUseCase(private val dataSource: ArticleRepository) {
    enum class SearchMode {
        NAME_PLU_EAN,
        NAME_PLU_EAN_TEXT1,
    }

    operator fun invoke(
        input: String,
        mode: SearchMode,
    ): Flow<List<Article>> {
        // Empty input gives a flow that completes without emitting, so neither repository query is
        // called.
        if (input.isEmpty()) {
            return emptyFlow()
        }

        val flow =
            when (mode) {
                SearchMode.NAME_PLU_EAN -> dataSource.getArticlesByName(input)
                // This mode queries fetchArticlesByGroup rather than the name search, and its
                // results are filtered the same way.
                SearchMode.NAME_PLU_EAN_TEXT1 -> dataSource.fetchArticlesByGroup(input)
            }
        // Only successful results are passed on, unwrapped to their data.
        return flow
            .mapNotNull { it as? LoadState.Success<List<Article>> }
            .map { it.data }
    }
}
