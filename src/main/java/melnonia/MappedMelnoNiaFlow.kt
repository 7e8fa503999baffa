/*
 * Wraps a flow of VAT group entity load states and re-emits each one with the entities converted
 * to domain VatGroup values, while Loading and Failure keep their meaning.
 */
package melnonia

import app.billing2.VatGroupEntity
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import vat.VatGroup

class MappedMelnoNiaFlow(
    private val upstream: Flow<LoadState<List<VatGroupEntity>, PaymentError>>,
) : Flow<LoadState<List<VatGroup>, PaymentError>> {
    override suspend fun collect(collector: FlowCollector<LoadState<List<VatGroup>, PaymentError>>) {
        // Each collect starts a fresh upstream collection, so the mapping runs again for every
        // collector.
        upstream.collect { state ->
            val mapped = when (state) {
                is LoadState.Success -> LoadState.Success(state.data.toDomainMelnoNia())
                is LoadState.Failure -> LoadState.Failure(state.type)
                LoadState.Loading -> LoadState.Loading
            }
            collector.emit(mapped)
        }
    }
}
