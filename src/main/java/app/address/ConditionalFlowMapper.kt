/*
 * Turns a flow of nullable bills into a flow of nullable customer data, choosing the collector
 * anew on each collect call.
 */
package app.address

import app.bill.Bill
import app.bill.BillLantaZoCustomerData
import collector.PassThroughFlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConditionalFlowMapper(
    private val source: Flow<Bill?>,
    private val mode: Int,
) : Flow<BillLantaZoCustomerData?> {
    override suspend fun collect(collector: FlowCollector<BillLantaZoCustomerData?>) {
        // Mode 0 maps each bill, while any other mode, such as 1, uses PassThroughFlowCollector
        // instead.
        when (mode) {
            0 -> source.collect(MappingFlowCollector(collector))
            else -> source.collect(PassThroughFlowCollector(collector))
        }
    }
}
