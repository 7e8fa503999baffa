/*
 * Screen states: loading, or the loaded countries with the current selection and flags that enable
 * Next and show the confirm dialog.
 */
package country

import app.provider.articles.Country

sealed interface CountryScreenState {

    /**
     * Loading state.
     */
    data object Loading: CountryScreenState

    /**
     * Success state.
     */
    data class Success(
        val availableCountries: List<Country>,
        val selectedCountry: Country?,
        val isConfirmEnabled: Boolean,
        val isConfirmDialogVisible: Boolean,
    ) : CountryScreenState

}
