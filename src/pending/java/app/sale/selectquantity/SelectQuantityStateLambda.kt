package app.sale.selectquantity

import app.bill.BillItem
import ui.infomessage.InfoMessageUiState
import layout.SaleItemHeaderFactory

// Builds the dialog state from the observed bill item and the current info message.
internal class SelectQuantityStateLambda : suspend (BillItem?, InfoMessageUiState?) -> SelectQuantityUiState {

    /**
     * A null item yields null quantity and header; the info message passes through unchanged.
     */
    override suspend fun invoke(itemState: BillItem?, selection: InfoMessageUiState?): SelectQuantityUiState {
        val selectQuantityUiState = SelectQuantityUiState(
            quantity = itemState?.formattedQuantity,
            header = itemState?.let { SaleItemHeaderFactory.create(it) },
            info = selection
        )
        return selectQuantityUiState
    }
}
