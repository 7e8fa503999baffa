/*
 * Turns a list item and a callback into a no-argument action that passes the item's id as a bill
 * id.
 */
package app.paging

import app.billing3.CompletedDocumentListItemUiState
import app.bill.Bill

internal class ItemSelectAction(
    private val callback: (Bill.BillId) -> Unit,
    private val item: CompletedDocumentListItemUiState,
) : () -> Unit {

    override fun invoke() {
        callback(Bill.BillId(item.id.value))
    }
}
