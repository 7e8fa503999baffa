/*
 * Shows a numeric price input for a country and reports each edit to the caller as a Double. It
 * displays the typed text with the state's currency symbol, and both the keyboard type and the
 * symbol come from the CountryUiState.
 */
package settings.country

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.numberinput.NumberInput
import app.priceinput.PriceInputScreenUiState.CountryUiState
import app.util.commaToDot

@Composable
fun renderCountryInput(
    countryUiState: CountryUiState,
    onValueChange: (Double) -> Unit,
    onValueConfirmed: () -> Unit,
    modifier: Modifier = Modifier
) {
    NumberInput(
        keyboardType = countryUiState.keyboardType,
        onValueChange = {
            onValueChange(
                it.text.commaToDot().toDoubleOrNull() ?: 0.0
            )
        },
        onValueConfirmed = onValueConfirmed,
        modifier = modifier,
        valueText = { inputValue ->
            when {
                // Blank input shows as "0". Every shown value gets a space and the currency symbol
                // appended, so "12" reads as "12" plus the symbol.
                inputValue.text.isBlank() -> "0"
                else -> inputValue.text
            } + " ${countryUiState.currencySymbol}"
        }
    )
}
