/*
 * Re-exposes a state flow of upload steps, wrapping each collector in FilteredSettingsCollector so
 * it never receives Completed.
 */
package synchronization2

import app.sync.settings.UploadStep
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class FilteredSettingsFlow(
    private val upstream: StateFlow<UploadStep>,
) : Flow<UploadStep> {
    override suspend fun collect(collector: FlowCollector<UploadStep>) {
        upstream.collect(FilteredSettingsCollector(collector))
    }
}
