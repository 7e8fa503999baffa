/*
 * Wraps a flow of load states so that each CompanyCustomerViewEntity list is converted with
 * toDtoList into a CompanyCustomer list, with one output state per input state, in order.
 */
package contacts.data

import app.billing2.CompanyCustomerViewEntity
import app.order.toDtoList
import app.status.LoadState
import app.status.PaymentError
import customer.CompanyCustomer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CompanyCustomersFlow(
    val source: Flow<LoadState<List<CompanyCustomerViewEntity>, PaymentError>>
) : Flow<LoadState<List<CompanyCustomer>, PaymentError>> {
    override suspend fun collect(collector: FlowCollector<LoadState<List<CompanyCustomer>, PaymentError>>) {
        // Each collect call collects source again; nothing is cached or shared between collectors.
        source.collect { state ->
            val mapped: LoadState<List<CompanyCustomer>, PaymentError> = when (state) {
                is LoadState.Success -> LoadState.Success(state.data.toDtoList())
                is LoadState.Failure -> LoadState.Failure(state.type)
                LoadState.Loading -> LoadState.Loading
            }
            collector.emit(mapped)
        }
    }
}
