package invoice

import app.textfield.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Maps the UiState stream to a Boolean stream telling whether the state is an error state.
 */
internal class InvoiceFlowMapper(
    private val source: MutableStateFlow<UiState>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Collecting a MutableStateFlow never completes, so this flow ends only by cancellation.
        // Two different error states each emit true, so repeats can occur.
        source.collect(MapCollector(collector))
    }

    private class MapCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<UiState> {

        override suspend fun emit(value: UiState) {
            val isError = value is UiState.ErrorState
            downstream.emit(isError)
        }
    }

}
