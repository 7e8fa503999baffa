/*
 * Builds the cash payment screen's UI state: it derives the remaining sum, formats every amount
 * for display and passes the other fields through.
 */
package app.ui.cancel

import app.currency.MonetaryFormatter
import ui.error.ErrorMessage
import app.flow.roundTo
import app.ui.cashtransaction.CashTransactionScreenUiState
import payment.PaymentData
import sale.snackbar.SnackbarUiState

/**
 * Комбинатор, формирующий UiState экрана оплаты наличными
 */
object CashTransactionStateCombiner {
    fun combine(
        total: Double,
        roundedTotal: Double,
        paid: Double,
        change: Double,
        changedGiven: Double,
        paymentData: PaymentData?,
        isLoading: Boolean,
        snackbarUiState: SnackbarUiState?,
        errorMessage: ErrorMessage?,
        isCancelAvailable: Boolean
    ): CashTransactionScreenUiState {
        // The remainder is taken from the rounded total, not the original one, e.g. rounded 100.00
        // minus paid 60.00 leaves 40.00.
        val rawRemaining = roundTo(2, roundedTotal - paid)
        // Overpayment gives a negative remainder, shown as 0 instead, e.g. paid 120 against 100.
        val remaining = if (rawRemaining < 0.0) 0.0 else rawRemaining
        // Only the original total carries the currency symbol; the other amounts use formatData's
        // bare monetary value.
        val totalString = MonetaryFormatter.formatWithSymbol(total)
        val roundedTotalString = MonetaryFormatter.formatData(roundedTotal, null).monetaryValue
        val paidString = MonetaryFormatter.formatData(paid, null).monetaryValue
        val remainingString = MonetaryFormatter.formatData(remaining, null).monetaryValue
        val changeString = MonetaryFormatter.formatData(change, null).monetaryValue
        val changeGivenString = MonetaryFormatter.formatData(changedGiven, null).monetaryValue
        // isRounded is true whenever rounding changed the total, e.g. 99.97 against 100.00;
        // isCancelAvailable becomes isCancelDialogShown.
        return CashTransactionScreenUiState(
            amountDue = totalString,
            amountDueAfterRounding = roundedTotalString,
            amountPaid = paidString,
            amountLeftToBePaid = remainingString,
            changeGiven = changeGivenString,
            changeDue = changeString,
            paymentData = paymentData,
            isLoading = isLoading,
            snackbarUiState = snackbarUiState,
            errorMessage = errorMessage,
            isCancelDialogShown = isCancelAvailable,
            isRounded = total.compareTo(roundedTotal) != 0
        )
    }
}
