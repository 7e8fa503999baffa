/*
 * Builds a cold flow whose branch is picked by the mode at collection time. Mode 0 treats b as the
 * flows and c as the eleven-argument transform, and emits transform results once every flow has
 * emitted at least once. Any other mode collects b through PrintedBillsMapper with c as the
 * repository.
 */
package app.flow

import bills.data.repository.BillRepositoryImpl
import bills.data.repository.PrintedBillsMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll

// Mode 0 combines an array of flows; any other mode maps a single flow through the repository.
fun CombiningFlow(a: Int, b: Any?, c: Any?): Flow<*> = object : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (a == 0) {
            // Wrong argument types surface as ClassCastException only when the flow is collected,
            // not when it is built.
            val flows = b as Array<out Flow<Any?>>
            val transform = c as suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
            collector.emitAll(combineTransform(*flows) { combineInlined6(it, transform) })
        } else {
            val self = b as Flow<Any?>
            val receiver = c as BillRepositoryImpl
            // The collector is passed only to the mapper, so downstream receives only what
            // PrintedBillsMapper emits.
            self.collect(PrintedBillsMapper(collector, receiver))
        }
    }
}
