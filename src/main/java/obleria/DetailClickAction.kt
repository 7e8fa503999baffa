/*
 * Zero-argument callback that passes one list item's bill id to onClick.
 */
package obleria

import app.bill.Bill

internal class DetailClickAction(
    private val onClick: (Bill.BillId) -> Unit,
    private val item: ParkedDocumentListItemUiState,
) : () -> Unit {

    override fun invoke() {
        onClick(item.id)
    }

}
