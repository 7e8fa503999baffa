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
        // Example: a rounded total of 100.00 with 120.00 paid gives -20.00, which is shown as
        // 0.00. Remaining is never negative.
        val rawRemaining = (roundedTotal - paid).roundTo(2)
        val remaining = if (rawRemaining < 0.0) 0.0 else rawRemaining
        // Only the total carries the currency symbol; the other amounts are formatted with null.
        val totalString = MonetaryFormatter.formatWithSymbol(total)
        val roundedTotalString = MonetaryFormatter.format(roundedTotal, null)
        val paidString = MonetaryFormatter.format(paid, null)
        val remainingString = MonetaryFormatter.format(remaining, null)
        val changeString = MonetaryFormatter.format(change, null)
        val changeGivenString = MonetaryFormatter.format(changedGiven, null)
        // isCancelAllowed is true only when rounding changed the total. compareTo treats 0.0 and
        // -0.0 as different.
        return CashTransactionScreenUiState(
            totalAmountAsString = totalString,
            roundedTotalAmountAsString = roundedTotalString,
            paidSoFar = paidString,
            remainingAmount = remainingString,
            changeProcessedSoFar = changeGivenString,
            changeGiven = changeString,
            paymentData = paymentData,
            isLoading = isLoading,
            snackbarUiState = snackbarUiState,
            errorMessage = errorMessage,
            isCancelAvailable = isCancelAvailable,
            isCancelAllowed = total.compareTo(roundedTotal) != 0
        )
    }
}
