/*
 * Maps one emission of the item flow and the message flow into a new dialog state, keeping nothing
 * between calls.
 */
package app.sale.selectquantity

import app.bill.BillItem
import ui.infomessage.InfoMessageUiState
import app.billitem.state.UpdateBillItemQuantityUiState
import layout.toBillItemHeader

// Builds the dialog state from the observed bill item and the current info message.
internal class SelectQuantityStateLambda : suspend (BillItem?, InfoMessageUiState?) -> UpdateBillItemQuantityUiState {

    override suspend fun invoke(itemState: BillItem?, selection: InfoMessageUiState?): UpdateBillItemQuantityUiState {
        // A null item leaves both quantity and header null, while the info message passes through
        // unchanged.
        val selectQuantityUiState = UpdateBillItemQuantityUiState(
            itemQuantity = itemState?.formattedQuantity,
            saleItemHeader = itemState?.toBillItemHeader(),
            infoMessageUiState = selection
        )
        return selectQuantityUiState
    }
}
