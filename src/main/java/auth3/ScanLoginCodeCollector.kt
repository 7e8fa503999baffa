/*
 * Wraps a OneTimeSettings collector: Success calls onFail and Failure calls onReady on
 * effects.dispatcher, Pending and Scanning call nothing, and every value is then emitted unchanged
 * downstream.
 */
package auth3

import kotlinx.coroutines.flow.FlowCollector
import scan.OneTimeSettings

@PublishedApi
internal class ScanLoginCodeCollector(
    @PublishedApi internal val collector: FlowCollector<OneTimeSettings>,
    @PublishedApi internal val effects: ScanLoginEffects,
) : FlowCollector<OneTimeSettings> {

    override suspend fun emit(value: OneTimeSettings) {
        when (value) {
            is OneTimeSettings.Success -> effects.dispatcher.onFail()
            is OneTimeSettings.Failure -> effects.dispatcher.onReady()
            is OneTimeSettings.Pending, is OneTimeSettings.Scanning -> Unit
        }
        collector.emit(value)
    }
}
