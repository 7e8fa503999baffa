package contacts.data

import app.zendania.BusinessZendaNia
import app.order.toOrderDtoList
import app.status.LoadState
import customer.PersonCustomer
import ha.g0_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sale.marking.overview.SpecialMapSecondCollector

// Applies one of three mappings to the source, chosen by kind.
internal class PersonCustomersFlowSwitch(
    val source: Flow<LoadState<List<PersonCustomer>, Any?>>,
    val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Kind 0 maps each state as PersonCustomersByCardFlow does, 1 collects through
        // BusinessZendaNia, and any other value requires source to be a g0_2; otherwise the
        // cast throws ClassCastException before anything is emitted.
        when (kind) {
            0 -> {
                source.collect { state ->
                    val mapped: Any = when (state) {
                        is LoadState.Success -> LoadState.Success(state.data.toOrderDtoList())
                        is LoadState.Failure -> LoadState.Failure(state.t)
                        LoadState.Loading -> LoadState.Loading
                    }
                    collector.emit(mapped)
                }
            }

            1 -> {
                source.collect(BusinessZendaNia(collector))
            }

            else -> {
                // Collects the flow wrapped inside the source.
                (source as g0_2<Any?>).a.collect(SpecialMapSecondCollector(collector))
            }
        }
    }
}
