/*
 * Filters a flow of load states down to its success states and keeps them wrapped. Each collect
 * wraps the downstream collector in ResultsNotNullFlowCollector and collects the upstream through
 * it. Every upstream value is checked in order, and other states are dropped without emitting
 * anything.
 */
package catalogsearch

import app.provider.articles.Article as ArticleModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.status.LoadState
import app.status.PaymentError

internal class ResultsNotNullFlowMapper(
    private val upstream: Flow<LoadState<List<ArticleModel>, PaymentError>>,
) : Flow<LoadState.Success<List<ArticleModel>>> {
    override suspend fun collect(collector: FlowCollector<LoadState.Success<List<ArticleModel>>>) {
        return upstream.collect(
            ResultsNotNullFlowCollector(
                collector,
            ),
        )
    }

    class ResultsNotNullFlowCollector(
        private val upstream: FlowCollector<LoadState.Success<List<ArticleModel>>>,
    ) : FlowCollector<LoadState<List<ArticleModel>, PaymentError>> {
        override suspend fun emit(value: LoadState<List<ArticleModel>, PaymentError>) {
            (value as? LoadState.Success<List<ArticleModel>>)?.let {
                // The success is forwarded as the same instance. The cast checks only the Success
                // class, because the list's type argument is erased at runtime.
                upstream.emit(it)
            }
        }
    }
}
