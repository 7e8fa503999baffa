/*
 * Builds the price input screen's UI state from an optional article, the entered value and an
 * optional country.
 */
package priceinput

import app.priceinput.PriceInputScreenUiState
import app.provider.articles.Article
import app.provider.articles.Country
import app.provider.articles.featuresOf
import ui.common.DecimalMode

suspend fun PriceInputState(
    article: Article?,
    value: Double,
    country: Country?
): PriceInputScreenUiState {
    // A null article gives an empty name, and a null country gives no country state. Continue
    // needs a value above zero, so 0.0 disables it and 0.01 enables it.
    return PriceInputScreenUiState(
        articleName = article?.fullName.orEmpty(),
        countryUiState =
            if (country != null)
                PriceInputScreenUiState.CountryUiState(
                    keyboardType = when {
                        country.featuresOf().useDecimal -> DecimalMode.DECIMAL
                        else -> DecimalMode.NON_DECIMAL
                    },
                    currencySymbol = country.currency?.symbol.orEmpty()
                )
            else
                null,
        isContinueEnabled = value > 0
    )
}
