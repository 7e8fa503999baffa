package app.articles.data

import app.billing2.ArticleViewEntity
import app.codelists.data.toDomainList
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector

/** Maps the list carried by a successful state to domain objects and passes every state on. */
internal class MappingCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Upstream emits article view rows; any new LoadState subtype must be added here, since
        // this when is used as a value.
        @Suppress("UNCHECKED_CAST")
        val state = when (val rows = value as LoadState<List<ArticleViewEntity>, PaymentError>) {
            is LoadState.Success -> LoadState.Success(rows.data.toDomainList())
            is LoadState.Failure -> LoadState.Failure(rows.type)
            LoadState.Loading -> LoadState.Loading
        }
        collector.emit(state)
    }
}
