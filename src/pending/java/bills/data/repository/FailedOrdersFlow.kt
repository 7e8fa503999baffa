/*
 * Takes untyped values, treats each as a list of order entities, loads bill summaries for it
 * through the repository and emits them as a Success state.
 */
package bills.data.repository

import app.bill.BillOrderLoadState
import app.billing2.BillOrderEntity
import kotlinx.coroutines.flow.FlowCollector

private class FailedOrdersFlow(
    private val collector: FlowCollector<BillOrderLoadState>,
    private val ordersSource: BillOrdersRepositoryImpl,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val orders = value as List<BillOrderEntity>
        val updated = ordersSource.loadBillSummaries(orders)
        collector.emit(BillOrderLoadState.Success(updated))
    }
}
