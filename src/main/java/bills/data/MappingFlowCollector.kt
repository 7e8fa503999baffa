/*
 * Turns each emitted value, cast to a list of order DTOs, into a Success state of mapped bills and
 * passes it downstream.
 */
package bills.data

import app.bill.BillOrderLoadState
import app.print.order.BillOrderAndPrinterItemsDto
import kotlinx.coroutines.flow.FlowCollector

internal class MappingFlowCollector<T>(
        private val downstream: FlowCollector<BillOrderLoadState.Success>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(BillOrderLoadState.Success((value as List<BillOrderAndPrinterItemsDto>).map(BillOrderAndPrinterItemsDto::toBillWithDetails)))
    }
}
