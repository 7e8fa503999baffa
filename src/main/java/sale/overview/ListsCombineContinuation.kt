/*
 * Rebuilds the bill's displayed sections from the latest items and removed-order extras, then
 * publishes the items. The caller keeps lastSize between calls, so the highlight moves only when
 * the item count changes.
 */
package sale.overview

import app.bill.BillItem
import app.bill.BillOrderRemovedItem
import bill.sections.BillSectionBuilder
import kotlin.jvm.internal.Ref

internal fun OverviewScreenViewModel.combineBillSections(
    items: List<BillItem>,
    extras: List<BillOrderRemovedItem>,
    lastSize: Ref.IntRef
) {
    var selectedBillItemIdLocal = selectedRow.value?.billItemId
    // When the item count changes, select the last top-level item
    if (items.size != lastSize.element) {
        // This is null when no item is top-level, and then nothing is highlighted.
        selectedBillItemIdLocal = items.lastOrNull { it.parentId == null }?.id
        lastSize.element = items.size
    }
    billRows.value = BillSectionBuilder.buildBillSections(
        highlightedItemId = selectedBillItemIdLocal,
        billItems = items,
        billOrderRemovedItems = extras
    )
    billItems.value = items
}
