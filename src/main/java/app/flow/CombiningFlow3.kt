/*
 * Builds a cold flow whose branch is picked by the mode at collection time. Mode 0 treats b as the
 * flows and c as the thirteen-argument transform, and emits transform results through
 * combineTransform. Any other mode collects b through UnsentBillsMapper with c as the repository.
 */
package app.flow

import bills.data.repository.BillRepositoryImpl
import bills.data.repository.UnsentBillsMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll

// Mode 0 combines an array of flows; any other mode maps a single flow through the repository.
fun UnsentBillsCombiningFlow(a: Int, b: Any?, c: Any?): Flow<*> = object : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (a == 0) {
            // The casts run inside collect, so wrong argument types fail only on collection, with
            // ClassCastException.
            val flows = b as Array<out Flow<Any?>>
            val transform = c as suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
            collector.emitAll(combineTransform(*flows) { combineInlined8(it, transform) })
        } else {
            val self = b as Flow<Any?>
            val receiver = c as BillRepositoryImpl
            // Downstream sees only what UnsentBillsMapper forwards, since it holds the collector.
            self.collect(UnsentBillsMapper(collector, receiver))
        }
    }
}
