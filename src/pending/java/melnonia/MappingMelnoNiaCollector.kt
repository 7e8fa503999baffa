package melnonia

import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant
import vat.VatGroup
import vat.filterValidAt

// Successful results are filtered against the current instant before being passed on.
class MappingMelnoNiaCollector(
    private val upstream: FlowCollector<LoadState<List<VatGroup>, Any>>,
) : FlowCollector<LoadState<List<VatGroup>, Any>> {
    /**
     * The current instant is read on every emission, so identical data emitted later may keep
     * fewer groups.
     */
    override suspend fun emit(value: LoadState<List<VatGroup>, Any>) {
        upstream.emit(
            when (value) {
                is LoadState.Success -> LoadState.Success(
                    value.data.filterValidAt(Instant.now())
                )
                is LoadState.Failure -> LoadState.Failure(value.type)
                LoadState.Loading -> LoadState.Loading
            }
        )
    }
}
