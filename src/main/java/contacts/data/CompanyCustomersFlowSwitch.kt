/*
 * Transforms an untyped flow on each collect call: kind 0 maps company customer load states as
 * CompanyCustomersFlow does, and any other kind hands the downstream, wrapped in a
 * CurrencySymbolFlow collector, to the source.
 */
package contacts.data

import app.billing2.CompanyCustomerViewEntity
import app.order.toDtoList
import app.zendania.CurrencySymbolFlow
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Applies one of two mappings to the source, chosen by kind.
internal class CompanyCustomersFlowSwitch(
    val source: Flow<Any?>,
    val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                source.collect { value ->
                    @Suppress("UNCHECKED_CAST")
                    val state = value as LoadState<List<CompanyCustomerViewEntity>, PaymentError>
                    val mapped: Any = when (state) {
                        is LoadState.Success -> LoadState.Success(state.data.toDtoList())
                        is LoadState.Failure -> LoadState.Failure(state.type)
                        LoadState.Loading -> LoadState.Loading
                    }
                    collector.emit(mapped)
                }
            }

            else -> {
                // Every kind except 0 comes here, negative values included.
                source.collect(CurrencySymbolFlow(collector))
            }
        }
    }
}
