/*
 * Describes what the cash transaction screen shows. Amounts arrive as preformatted strings, and
 * payment data, snackbar and error are absent while null. Flags switch loading, the cancel dialog
 * and rounding.
 */
package app.ui.cashtransaction

import payment.PaymentData
import sale.snackbar.SnackbarUiState
import ui.error.ErrorMessage

data class CashTransactionScreenUiState(
    val amountDue: String = "",
    val amountDueAfterRounding: String = "",
    val amountPaid: String = "",
    val amountLeftToBePaid: String = "",
    val changeDue: String = "",
    val changeGiven: String = "",
    val paymentData: PaymentData? = null,
    val isLoading: Boolean = false,
    val snackbarUiState: SnackbarUiState? = null,
    val errorMessage: ErrorMessage? = null,
    val isCancelDialogShown: Boolean = false,
    val isRounded: Boolean = false,
)
