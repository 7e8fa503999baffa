package contacts.data

import app.order.toDtoList
import app.status.LoadState
import customer.CompanyCustomer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CompanyCustomersFlow(
    val source: Flow<LoadState<List<CompanyCustomer>, Any?>>
) : Flow<LoadState<List<CompanyCustomer>, Any?>> {
    override suspend fun collect(collector: FlowCollector<LoadState<List<CompanyCustomer>, Any?>>) {
        // Emits one mapped state per source state, in source order: Success lists go through
        // toDtoList, Failure keeps its cause, Loading passes unchanged.
        source.collect { state ->
            val mapped: LoadState<List<CompanyCustomer>, Any?> = when (state) {
                is LoadState.Success -> LoadState.Success(state.data.toDtoList())
                is LoadState.Failure -> LoadState.Failure(state.t)
                LoadState.Loading -> LoadState.Loading
            }
            collector.emit(mapped)
        }
    }
}
