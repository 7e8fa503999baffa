/*
 * Lists every action the withdraw screen can send to its ViewModel.
 */
package withdraw.presentation

import payment2.PaymentType
import ui.common.SnackbarResult

/**
 * Because the interface is sealed, a when over these actions can be checked for exhaustiveness.
 */
sealed interface WithdrawAction {
    /**
     * Carries the raw field text, unparsed.
     */
    data class InputFieldValueChange(val value: String) : WithdrawAction
    data object InputConfirm : WithdrawAction
    data class PaymentTypeSelected(val type: PaymentType) : WithdrawAction
    data object PaymentTypeCanceled : WithdrawAction
    data object CloseErrorDialog : WithdrawAction
    data object ConfirmErrorDialog : WithdrawAction
    data object CancelInfoDialog : WithdrawAction
    data object NavigateUp : WithdrawAction
    data class InfoMessageResult(val result: SnackbarResult) : WithdrawAction
}
