/*
 * Turns a flow of load states into a flow of plain article lists. ResultsNotNullFlowMapper first
 * drops every state that is not a success. ResultsFlowCollector then unwraps each success to its
 * data, so downstream sees only lists. Both layers are cold: each collect collects the upstream
 * again.
 */
package catalogsearch

import app.provider.articles.Article as ArticleModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.status.LoadState
import app.status.PaymentError

internal class ResultsFlowMapper(
    private val upstream: ResultsNotNullFlowMapper,
) : Flow<List<ArticleModel>> {
    override suspend fun collect(collector: FlowCollector<List<ArticleModel>>) {
        return upstream.collect(
            ResultsFlowCollector(
                collector,
            ),
        )
    }

    class ResultsFlowCollector(
        private val upstream: FlowCollector<List<ArticleModel>>,
    ) : FlowCollector<LoadState.Success<List<ArticleModel>>> {
        override suspend fun emit(value: LoadState.Success<List<ArticleModel>>) {
            // Emits directly, with no buffer, so a slow downstream collector suspends the
            // upstream.
            upstream.emit(value.data)
        }
    }
}

/** The successful article lists of a load, unwrapped (what the search lists for an empty query). */
internal fun Flow<LoadState<List<ArticleModel>, PaymentError>>.successNotNull(): Flow<List<ArticleModel>> =
    ResultsFlowMapper(ResultsNotNullFlowMapper(this))
