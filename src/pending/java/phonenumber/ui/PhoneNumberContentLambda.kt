package phonenumber.ui

import androidx.compose.runtime.Composable
import app.provider.articles.Country
import countrypicker.render

/**
 * Holds the state given at construction, so later state needs a new instance.
 */
internal class PhoneNumberContentLambda(
    private val uiState: PhoneNumberScreenUiState,
    private val onCountrySelected: (Country) -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Passes through whatever country list the state holds, including an empty one.
        render(
            modifier = null,
            selectedCountry = uiState.selectedCallingCodeCountry,
            availableCountries = uiState.callingCodeCountries,
            onCountrySelected = onCountrySelected,
        )
    }
}
