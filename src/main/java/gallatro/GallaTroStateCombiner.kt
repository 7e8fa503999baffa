/*
 * Turns raw balances, rows and flags into one screen state. The three balances become monetary
 * strings. The print button is shown only while no keyboard is available.
 */
package gallatro

import app.currency.MonetaryFormatter
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

/**
 * When no entry is selected, the selected coin text is an empty string rather than a formatted
 * zero.
 */
object GallaTroStateCombiner {
    /**
     * Arguments arrive by position from the view model's combine, so reordering parameters here or
     * flows there changes which value lands where. isDiffExpected needs exactly 0.0.
     */
    fun combine(
        drawerBalance: Double,
        currentBalance: Double,
        diffBalance: Double,
        entries: List<GallaTroItemUiState>,
        selectedEntry: GallaTroItemUiState?,
        keyboardAvailable: Boolean,
        isLoading: Boolean,
        error: ErrorMessage?,
        dialog: InfoMessageUiState?,
    ): GallaTroScreenUiState = GallaTroScreenUiState(
        drawerBalance = MonetaryFormatter.formatMonetary(drawerBalance),
        currentBalance = MonetaryFormatter.formatMonetary(currentBalance),
        diffBalance = MonetaryFormatter.formatMonetary(diffBalance),
        isDiffExpected = diffBalance == 0.0,
        items = entries,
        currentlySelectedItem = selectedEntry,
        currentlySelectedCoinValueWithCurrency = selectedEntry?.let { MonetaryFormatter.formatMonetary(it.coinValue) } ?: "",
        isLoading = isLoading,
        keyboardAvailable = keyboardAvailable,
        printButtonVisible = !keyboardAvailable,
        errorMessage = error,
        infoMessageUiState = dialog,
    )
}
