/*
 * Lists the events the quantity dialog can send: cancelling, answering an info message with its
 * snackbar result, or confirming a quantity.
 */
package app.sale.selectquantity

import ui.common.SnackbarResult

sealed interface SelectBillItemQuantityToMoveDialogActions {
    data object CancelDialog : SelectBillItemQuantityToMoveDialogActions
    data class InfoMessageResult(val result: SnackbarResult) : SelectBillItemQuantityToMoveDialogActions
    data class QuantityInputConfirm(val quantity: Double) : SelectBillItemQuantityToMoveDialogActions
}
