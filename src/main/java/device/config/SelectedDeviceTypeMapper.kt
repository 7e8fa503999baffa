/*
 * Turns a stored key string into the first DeviceType with that key. Null or unmatched keys are
 * passed on as null.
 */
package device.config

import app.device2.DeviceType
import kotlinx.coroutines.flow.FlowCollector

class SelectedDeviceTypeMapper(
    private val upstream: FlowCollector<DeviceType?>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        upstream.emit(
            value?.let { key -> DeviceType.entries.firstOrNull { deviceType -> deviceType.key == key } }
        )
    }
}
