/*
 * Forwards each bill's lantaZoCustomerData downstream, and a null bill is passed on as null.
 */
package app.address

import app.bill.Bill
import app.bill.BillLantaZoCustomerData
import kotlinx.coroutines.flow.FlowCollector

class MappingFlowCollector(
    private val upstream: FlowCollector<BillLantaZoCustomerData?>,
) : FlowCollector<Bill?> {
    override suspend fun emit(value: Bill?) {
        upstream.emit(value?.lantaZoCustomerData)
    }
}
