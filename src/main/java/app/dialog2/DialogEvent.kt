/*
 * A closed set of dialog outcomes: a cancel, a snackbar result, or a confirmed deposit amount.
 */
package app.dialog2

import ui.common.SnackbarResult

/**
 * Dialog events.
 */
sealed interface DialogEvent {

    data object CancelDialog : DialogEvent

    data class InfoMessageResult(val result: SnackbarResult) : DialogEvent

    data class DepositAmountConfirm(val amount: Double) : DialogEvent
}
