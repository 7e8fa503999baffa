/*
 * When the source flow is collected, picks by kind the collector that wraps the downstream
 * collector, and casts argument to what that collector needs.
 */
package bills.data.repository

import app.bill.BillItem
import context.ContextCollector
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformFlow(
    private val source: Flow<Any?>,
    private val argument: Any?,
    private val kind: Int
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // kind selects the collector; argument is the value that collector needs
        when (kind) {
            // Kind 0 needs argument to be a BillItemRepositoryImpl, and another type throws
            // ClassCastException when collect starts, before any value flows.
            0 -> source.collect(BillItemsMapper(
                collector as FlowCollector<List<BillItem>>,
                argument as BillItemRepositoryImpl
            ))
            1 -> source.collect(ha.B_2(L8.z_2(), collector, argument as ha.r0_2.b))
            else -> source.collect(ContextCollector(collector, argument as CoroutineContext))
        }
    }
}
