/*
 * Flow that re-emits a source flow through a mapping collector chosen by kind: 0 groups bill-map
 * states into table selections, and any other value uses FingerprintResponseMapper.
 */
package app.ui.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import websocket.client.FingerprintResponseMapper

class TableFlowWrapper(
    private val source: Flow<Any?>,
    private val kind: Int
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> source.collect(TableGroupFlowMapper(collector))
            else -> source.collect(FingerprintResponseMapper(collector))
        }


    }
}
