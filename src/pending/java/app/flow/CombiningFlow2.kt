package app.flow

import bills.data.repository.BillRepositoryImpl
import bills.data.repository.SentForPrintingMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll

// Mode 0 combines an array of flows; any other mode maps a single flow through the repository.
fun SentForPrintingCombiningFlow(a: Int, b: Any?, c: Any?): Flow<*> = object : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Here b must hold at least twelve flows in combineInlined7's slot order, and c is
        // ignored.
        if (a == 0) {
            val flows = b as Array<out Flow<Any?>>
            collector.emitAll(combineTransform(*flows) { combineInlined7(it) })
        } else {
            // Otherwise b is the source flow, mapped with the repository passed in c.
            val self = b as Flow<Any?>
            val receiver = c as BillRepositoryImpl
            self.collect(SentForPrintingMapper(collector, receiver))
        }
    }
}
