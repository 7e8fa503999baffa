package designation

import bills.data.repository.MappedFlow
import collectors.ForwardingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import websocket.client.ResponseFilter

class FlowCollectAdapter(
    val upstream: Flow<*>,
    val mode: Int
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Mode 0 maps options to booleans, mode 1 forwards unchanged, and any other mode requires
        // a MappedFlow upstream.
        when (this.mode) {
            0 -> upstream.collect(EnterDesignationFlowMapper(collector as FlowCollector<Boolean>))
            1 -> upstream.collect(ForwardingCollector(collector))
            else -> (upstream as MappedFlow).collect(ResponseFilter(collector))
        }
    }
}
