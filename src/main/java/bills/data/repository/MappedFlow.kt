/*
 * Applies one of two collector wrappers to a source flow, chosen by kind on each collect call.
 */
package bills.data.repository

import app.bill.BillItemNote
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import websocket.client.MessageMapper

class MappedFlow(
    private val source: Flow<Any?>,
    private val kind: Int
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // kind selects which collector wraps the downstream collector
        when (kind) {
            // Kind 0 maps note entity lists, and any other value, including negatives, falls
            // through to MessageMapper.
            0 -> source.collect(BillItemNoteMapper(collector as FlowCollector<List<BillItemNote>>))
            else -> source.collect(MessageMapper(collector))
        }
    }
}
