/*
 * Immutable screen state for changing a bill item's quantity; every field starts empty or hidden.
 */
package app.billitem.state

import app.sale2.SaleItemHeader
import ui.infomessage.InfoMessageUiState

data class UpdateBillItemQuantityUiState(
    val itemQuantity: String? = null,
    val saleItemHeader: SaleItemHeader? = null,
    val showRemoveItemDialog: Boolean = false,
    val infoMessageUiState: InfoMessageUiState? = null
)
