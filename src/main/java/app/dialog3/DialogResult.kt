/*
 * Outcomes a dialog reports back: a confirm or cancel signal, a snackbar result, or an entered
 * quantity.
 */
package app.dialog3

import ui.common.SnackbarResult

sealed interface DialogResult {
    data object CancelDialog : DialogResult
    data object RemoveItemConfirm : DialogResult
    data object RemoveItemCancel : DialogResult

    data class InfoMessageResult(val result: SnackbarResult) : DialogResult
    data class QuantityInputConfirm(val quantity: Double) : DialogResult

}
