package app.articles.data

import app.codelists.data.toDomainList
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector

/** Maps the list carried by a successful state to domain objects and passes every state on. */
internal class MappingCollector(
    private val collector: FlowCollector<LoadState<List<*>, PaymentError>>,
) : FlowCollector<LoadState<List<*>, PaymentError>> {
    override suspend fun emit(value: LoadState<List<*>, PaymentError>) {
        // Any new LoadState subtype must be added here, since this when is used as a value.
        val state: LoadState<List<*>, PaymentError> = when (value) {
            is LoadState.Success -> LoadState.Success(value.data.toDomainList())
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }
        collector.emit(state)
    }
}
