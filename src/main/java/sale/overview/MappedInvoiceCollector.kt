package sale.overview

import app.bill.BillItem.BillItemId
import app.catalog2.BillItem
import kotlinx.coroutines.flow.FlowCollector

internal class MappedInvoiceCollector(
    private val downstream: FlowCollector<BillItemId?>,
) : FlowCollector<List<BillItem>> {

    // Emits the id of the first selected sale item, or null when none is selected
    override suspend fun emit(value: List<BillItem>) {
        // Non-sale items are skipped. An empty list yields null. When several items are selected,
        // the first in list order wins.
        downstream.emit(
            value.filterIsInstance<BillItem.SaleItem>()
                .firstOrNull(BillItem.SaleItem::selected)
                ?.billItemId
        )
    }
}
