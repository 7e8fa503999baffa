/*
 * Wraps a LoadState flow so that each collection collects the source once, with a
 * MapNotNullCollector translating its values for the caller.
 */
package app.evsavan

import app.status.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import scan.OneTimeSettings

class MappedScanFlow<T>(
    private val source: Flow<LoadState<*, *>>,
    private val transform: (T) -> OneTimeSettings?,
) : Flow<OneTimeSettings> {
    override suspend fun collect(collector: FlowCollector<OneTimeSettings>) {
        source.collect(MapNotNullCollector(collector, transform))
    }
}
