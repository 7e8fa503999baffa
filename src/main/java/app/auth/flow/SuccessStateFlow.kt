package app.auth.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import scan.OneTimeSettings

/**
 * Flow wrapper that extracts a boolean state from OneTimeSettings.
 *
 * Emits whether the current OneTimeSettings value is in the Scanning state.
 *
 * @param upstream Source state flow of OneTimeSettings.
 */
class SuccessStateFlow(
    private val upstream: StateFlow<OneTimeSettings>
) : Flow<Boolean> {
    /**
     * Collects OneTimeSettings and emits true if currently in Scanning state, false otherwise.
     *
     * @param collector The collector receiving the booleans.
     */
    override suspend fun collect(
        collector: FlowCollector<Boolean>
    ) {
        // Every upstream value is mapped and emitted, including repeats of the same boolean.
        // Collection never ends on its own, because a StateFlow does not complete.
        upstream.collect { state ->
            collector.emit(state is OneTimeSettings.Scanning)
        }
    }
}
