/*
 * Exposes one untyped upstream as Flow<Any?> and picks the pipeline from type on each collect. The
 * casts trust the caller to pair type with the matching kind of upstream. A mismatch fails only
 * during collection.
 */
package websocket.host

import app.device3.DeviceInfoFlowMapper
import app.websocket2.toResult
import app.device.model.DeviceInfoDto
import app.status.LoadState
import app.status.PaymentError
import device2.DeviceInfo
import app.websocket4.WebsocketMessageDto
import devicedata.MappedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.mapNotNull

/**
 * Type 0 maps received websocket messages and drops those that cannot be mapped;
 * any other type collects the upstream through [DeviceInfoFlowMapper].
 */
class FlowTransformer(
    private val upstream: Flow<*>,
    private val type: Int
) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (type) {
            // Null messages and messages whose toResult gives null are both dropped by mapNotNull.
            0 -> (upstream as Flow<WebsocketMessageDto?>)
                .mapNotNull { dto -> dto?.toResult() }
                .collect(collector)
            else -> (upstream as MappedFlow as Flow<LoadState<DeviceInfoDto, PaymentError>>)
                .collect(DeviceInfoFlowMapper(collector as FlowCollector<LoadState<DeviceInfo, PaymentError>>))
        }
    }
}
