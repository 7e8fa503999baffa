/*
 * Holds what the quantity dialog shows. Every field starts as null, and the item quantity is kept
 * as text rather than as a number.
 */
package app.sale.selectquantity

import app.sale2.SaleItemHeader
import ui.infomessage.InfoMessageUiState

data class SelectBillItemQuantityToMoveUiState(
    val itemQuantity: String? = null,
    val saleItemHeader: SaleItemHeader? = null,
    val infoMessageUiState: InfoMessageUiState? = null,
)
