/*
 * Converts each emitted bill item id into whether it carries a non-null value, and forwards that
 * boolean to the wrapped collector.
 */
package sale.overview

import app.bill.BillItem
import kotlinx.coroutines.flow.FlowCollector

class CustomerFlowCollector(private val delegate: FlowCollector<Boolean>) : FlowCollector<BillItem.BillItemId?> {
    override suspend fun emit(value: BillItem.BillItemId?) {
        delegate.emit(value?.value != null)
    }
}
