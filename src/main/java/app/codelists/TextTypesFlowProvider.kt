package app.codelists

import app.billing2.TextTypeViewEntity
import app.status.LoadState
import app.status.PaymentError
import app.text.TextBlock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TextTypesFlowProvider(
    private val source: Flow<*>,
    private val kind: Int
) : Flow<Any?> {
    // Kind 0 maps load states of text types; any other kind collects items.
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // The collector is cast unchecked, so with kind 0 it must accept LoadState of
            // TextBlock lists.
            0 -> (source as Flow<LoadState<List<TextTypeViewEntity>, PaymentError>>)
                .collect(SpecialTextTypesCollector(collector as FlowCollector<LoadState<List<TextBlock>, PaymentError>>))

            else -> {
                // Every non-zero kind, negatives included, goes through TextItemsCollector.
                source.collect(TextItemsCollector(collector as FlowCollector<List<TextBlock.TextItem>>))
            }
        }
    }
}
