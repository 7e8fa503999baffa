/*
 * Turns stored key strings into ActivationVisibility values and passes them to upstream. A null or
 * unmatched key becomes HIDDEN, and the first entry with an equal key wins.
 */
package device.config

import app.device2.ActivationVisibility
import kotlinx.coroutines.flow.FlowCollector

class DeviceTypeSelectionStateMapper(
    private val upstream: FlowCollector<ActivationVisibility>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        upstream.emit(
            value?.let { key ->
                ActivationVisibility.entries.firstOrNull { deviceTypeSelectionState -> deviceTypeSelectionState.key == key }
            } ?: ActivationVisibility.HIDDEN
        )
    }
}
