package designation

import config.Setting.DistributionDesignation.DistributionDesignationOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import websocket.client.ResponseFilter

class FlowCollectAdapter(
    val upstream: Flow<*>,
    val mode: Int
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Mode 0 maps options to booleans, mode 1 forwards unchanged, and any other mode forwards
        // only the websocket responses.
        when (this.mode) {
            0 -> (upstream as Flow<DistributionDesignationOption>).collect(EnterDesignationFlowMapper(collector as FlowCollector<Boolean>))
            1 -> upstream.collect { collector.emit(it as Any) }
            else -> (upstream as Flow<Any>).collect(ResponseFilter(collector))
        }
    }
}
