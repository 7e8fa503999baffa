package app.codelists

import app.billing2.TextTypeViewEntity
import app.status.LoadState
import app.text.TextBlock
import kotlinx.coroutines.flow.FlowCollector

class SpecialTextTypesCollector(
    private val delegate: FlowCollector<LoadState<List<TextBlock>>>
) : FlowCollector<LoadState<List<TextTypeViewEntity>>> {
    override suspend fun emit(value: LoadState<List<TextTypeViewEntity>>) {
        // Only Success data is mapped. Failure keeps its error and Loading passes through, so the
        // delegate sees every state.
        when (value) {
            is LoadState.Success -> LoadState.Success<List<TextBlock>>(value.data.mapToTextTypes())
            is LoadState.Failure -> LoadState.Failure<List<TextBlock>>(value.error)
            LoadState.Loading -> LoadState.Loading
        }.let {
            delegate.emit(it)
        }
    }
}
