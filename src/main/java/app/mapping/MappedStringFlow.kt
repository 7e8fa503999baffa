package app.mapping

import app.device2.ActivationVisibility
import app.device2.DeviceType
import device.config.DeviceTypeSelectionStateMapper
import device.config.SelectedDeviceTypeMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A stored preference string mapped to its value, by [kind]: 1 the selected device type (null when
 * absent or unknown), 0 the device type selection state (HIDDEN when absent or unknown).
 */
class MappedStringFlow<T>(
    private val source: Flow<String?>,
    private val kind: Int,
) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        when (kind) {
            0 -> source.collect(DeviceTypeSelectionStateMapper(collector as FlowCollector<ActivationVisibility>))
            else -> source.collect(SelectedDeviceTypeMapper(collector as FlowCollector<DeviceType?>))
        }
    }
}
