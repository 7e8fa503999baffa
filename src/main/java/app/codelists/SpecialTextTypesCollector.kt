/*
 * Adapts a collector of text block load states so that it accepts load states of raw text type
 * entities, converting each emission before passing it on.
 */
package app.codelists

import app.billing2.TextTypeViewEntity
import app.status.LoadState
import app.status.PaymentError
import app.text.TextBlock
import kotlinx.coroutines.flow.FlowCollector

class SpecialTextTypesCollector(
    private val delegate: FlowCollector<LoadState<List<TextBlock>, PaymentError>>
) : FlowCollector<LoadState<List<TextTypeViewEntity>, PaymentError>> {
    override suspend fun emit(value: LoadState<List<TextTypeViewEntity>, PaymentError>) {
        when (value) {
            is LoadState.Success -> LoadState.Success(value.data.mapToTextTypes())
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }.let {
            delegate.emit(it)
        }
    }
}
