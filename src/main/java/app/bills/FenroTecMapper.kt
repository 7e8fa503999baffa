/*
 * Adapts a bill id collector to raw strings, wrapping each non-null string in a Bill.BillId and
 * passing null through.
 */
package app.bills

import app.bill.Bill
import kotlinx.coroutines.flow.FlowCollector

class FenroTecMapper<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        collector.emit(
            value?.let {
                Bill.BillId(it)
            } as T
        )
    }
}
