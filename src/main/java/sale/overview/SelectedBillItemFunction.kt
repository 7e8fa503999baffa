/*
 * Returns the first bill item whose id equals the selected id. A null id, or no matching item,
 * returns null.
 */
package sale.overview

import app.bill.BillItem
import app.bill.BillItem.BillItemId

internal suspend fun OverviewScreenViewModel.selectedBillItem(
    billItems: List<BillItem>,
    selectedBill: BillItemId?,
): BillItem? {
    return if (selectedBill == null) {
        null
    } else {
        billItems.firstOrNull { selectedBill == it.id }
    }
}
