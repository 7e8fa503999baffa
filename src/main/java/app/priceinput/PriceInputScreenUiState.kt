package app.priceinput

import ui.common.DecimalMode

/**
 * UI State for Price Input Screen
 */
data class PriceInputScreenUiState(
    val articleName: String = "",
    val countryUiState: CountryUiState? = null,  // Country data (keyboard type, currency symbol)
    val isContinueEnabled: Boolean = false        // Continue button state
) {
    /**
     * Country information (keyboard type and currency symbol)
     */
    data class CountryUiState(
        val keyboardType: DecimalMode,
        val currencySymbol: String             // Currency symbol for display
    )
}
