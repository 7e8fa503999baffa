/*
 * Renders one bill through TablesMapBillItem, where onDrop becomes the click callback and canDrop
 * becomes the predicate checked when a drag ends.
 */
package app.billing.ui3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bill.Bill
import tables.model.TablesMapBillData

@Composable
fun BillItemWrapper(bill: TablesMapBillData, highlighted: Boolean, modifier: Modifier, onDrop: (Bill.BillId) -> Unit, canDrop: (Bill.BillId) -> Boolean) {
    TablesMapBillItem(
        bill =  bill,
        highlighted = highlighted,
        modifier = modifier,
        onDropped = onDrop,
        onBillDrop = canDrop,
    )
}
