/*
 * Sits in front of another collector and forwards each load state one for one, so only the lists
 * inside Success states change on the way through.
 */
package melnonia

import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Clock
import vat.VatGroup
import vat.filterValidAt

// Successful results are filtered against the current instant before being passed on.
class MappingMelnoNiaCollector(
    private val upstream: FlowCollector<LoadState<List<VatGroup>, PaymentError>>,
) : FlowCollector<LoadState<List<VatGroup>, PaymentError>> {
    override suspend fun emit(value: LoadState<List<VatGroup>, PaymentError>) {
        upstream.emit(
            when (value) {
                is LoadState.Success -> LoadState.Success(
                    value.data.filterValidAt(Clock.System.now())
                )
                is LoadState.Failure -> LoadState.Failure(value.type)
                LoadState.Loading -> LoadState.Loading
            }
        )
    }
}
