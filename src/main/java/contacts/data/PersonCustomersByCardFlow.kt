package contacts.data

import app.billing2.PersonCustomerViewEntity
import app.order.toOrderDtoList
import app.status.LoadState
import app.status.PaymentError
import customer.PersonCustomer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PersonCustomersByCardFlow(
    val source: Flow<LoadState<List<PersonCustomerViewEntity>, PaymentError>>
) : Flow<LoadState<List<PersonCustomer>, PaymentError>> {
    override suspend fun collect(collector: FlowCollector<LoadState<List<PersonCustomer>, PaymentError>>) {
        // Emits one mapped state per source state, in source order: Success lists go through
        // toOrderDtoList, Failure keeps its cause, Loading passes unchanged.
        source.collect { state ->
            val mapped: LoadState<List<PersonCustomer>, PaymentError> = when (state) {
                is LoadState.Success -> LoadState.Success(state.data.toOrderDtoList())
                is LoadState.Failure -> LoadState.Failure(state.type)
                LoadState.Loading -> LoadState.Loading
            }
            collector.emit(mapped)
        }
    }
}
