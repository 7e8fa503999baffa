package app.dialog2

import ui.common.InfoResult

/**
 * Dialog events.
 */
sealed interface DialogEvent {

    data object CancelDialog : DialogEvent

    data class InfoMessageResult(val result: InfoResult) : DialogEvent

    /**
     * The amount is a Double, so it carries binary floating-point rounding.
     */
    data class DepositAmountConfirm(val amount: Double) : DialogEvent
}
