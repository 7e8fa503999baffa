/*
 * Maps a flow of item lists to the id of the first selected sale item, or null, by wrapping each
 * collector in MappedInvoiceCollector.
 */
package sale.overview

import app.bill.BillItem.BillItemId
import app.catalog2.BillItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class MappedInvoiceFlow(
    private val source: Flow<List<BillItem>>,
) : Flow<BillItemId?> {

    override suspend fun collect(collector: FlowCollector<BillItemId?>) {
        source.collect(MappedInvoiceCollector(collector))
    }
}
