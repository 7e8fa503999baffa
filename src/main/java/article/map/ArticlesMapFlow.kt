/*
 * Turns a stream of article load states into a map from article group to its articles, emitting
 * only for successful loads.
 */
package article.map

import app.provider.articles.Article
import app.provider.articles.ArticleGroup
import app.status.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ArticlesMapFlow(
    private val source: Flow<LoadState<List<Article>, *>>
) : Flow<Map<ArticleGroup?, List<Article>>> {
    override suspend fun collect(collector: FlowCollector<Map<ArticleGroup?, List<Article>>>) {
        // A state that is not Success, or has null data, is skipped, so the collector receives
        // nothing for it.
        source.collect { state ->
            (state as? LoadState.Success<List<Article>>)?.data?.let { articles ->
                articles.groupBy { article ->
                    article.group
                }.mapKeys { entry ->
                    entry.key?.withItemsCount(entry.value.size)
                }.apply {
                    // Keys are the groups after withItemsCount, e.g. a group with three articles
                    // becomes withItemsCount(3); articles without a group stay under a null key.
                    collector.emit(this)
                }
            }
        }
    }
}
