/*
 * Immutable snapshot of the screen: input text, field status, and calling-code choices. It starts
 * empty and loading, with no country selected.
 */
package phonenumber.ui

import app.provider.articles.Country
import app.textfield.UiState

data class PhoneNumberScreenUiState(
    val inputFieldValue: String = "",
    val inputFieldUiState: UiState = UiState.LoadingState,
    val selectedCallingCodeCountry: Country? = null,
    val callingCodeCountries: List<Country> = emptyList(),
)
