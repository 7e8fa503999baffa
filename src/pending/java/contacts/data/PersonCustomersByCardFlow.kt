package contacts.data

import app.order.toOrderDtoList
import app.status.LoadState
import customer.PersonCustomer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PersonCustomersByCardFlow(
    val source: Flow<LoadState<List<PersonCustomer>, Any?>>
) : Flow<LoadState<List<PersonCustomer>, Any?>> {
    override suspend fun collect(collector: FlowCollector<LoadState<List<PersonCustomer>, Any?>>) {
        // Emits one mapped state per source state, in source order: Success lists go through
        // toOrderDtoList, Failure keeps its cause t, Loading passes unchanged.
        source.collect { state ->
            val mapped: LoadState<List<PersonCustomer>, Any?> = when (state) {
                is LoadState.Success -> LoadState.Success(state.data.toOrderDtoList())
                is LoadState.Failure -> LoadState.Failure(state.t)
                LoadState.Loading -> LoadState.Loading
            }
            collector.emit(mapped)
        }
    }
}
