/*
 * Wraps a screen state and a country callback in a callable composable object that draws a country
 * selector from the state's countries and current selection.
 */
package phonenumber.ui

import androidx.compose.runtime.Composable
import app.provider.articles.Country
import androidx.compose.ui.Modifier
import countrypicker.CountrySelector

internal class PhoneNumberContentLambda(
    private val uiState: PhoneNumberScreenUiState,
    private val onCountrySelected: (Country) -> Unit,
) {

    @Composable
    operator fun invoke() {
        // The country callback is wired to the selector's search-query change handler.
        CountrySelector(
            modifier = Modifier,
            selectedCountry = uiState.selectedCallingCodeCountry,
            countries = uiState.callingCodeCountries,
            onSearchQueryChange = onCountrySelected,
        )
    }
}
