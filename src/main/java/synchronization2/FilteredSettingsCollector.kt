/*
 * Forwards each upload step to the wrapped collector, except Completed, which it drops without
 * emitting anything.
 */
package synchronization2

import app.sync.settings.UploadStep
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredSettingsCollector(
    private val downstream: FlowCollector<UploadStep>,
) : FlowCollector<UploadStep> {
    override suspend fun emit(value: UploadStep) {
        if (value == UploadStep.Completed) {
            return
        }
        downstream.emit(value)
    }
}
