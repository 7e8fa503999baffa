/*
 * Checks that MonetaryFormatter formats amounts with the currency of the country in its shared
 * currencyFlow. Each test installs a one-country flow, and the default locale is switched to US so
 * that grouping uses commas and decimals use points. After each test, the locale is restored and
 * the flow is cleared, so no test sees a currency left by another.
 */
package app.currency

import app.provider.articles.Country
import app.provider.articles.Currency
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class MonetaryFormatterTest {

    private val locale = Locale.getDefault()

    @Before
    fun useUsSymbols() = Locale.setDefault(Locale.US)

    @After
    fun restore() {
        Locale.setDefault(locale)
        // Clearing the flow also lets formattingBeforeAnyCountryFlowFails find no flow when it
        // runs after another test.
        MonetaryFormatter.currencyFlow = null
    }

    private fun selectCurrency(decimals: Int, symbol: String) {
        MonetaryFormatter.currencyFlow = MutableStateFlow(
            Country(
                Country.Id(1L),
                Country.CountryCode(Country.CountryCode.DEFAULT_CODE),
                null,
                null,
                Currency(decimals, Currency.CurrencyId(1L), symbol, "EUR"),
                0,
                "",
                emptyList(),
            ),
        )
    }

    @Test
    fun formatsWithTheSelectedCountrysCurrency() {
        selectCurrency(2, "€")

        // With two decimals, the amount keeps 50 and the symbol follows after a space.
        assertEquals("1,234.50 €", MonetaryFormatter.getMonetaryValueWithSymbol(1234.5))
    }

    @Test
    fun aCurrencyWithoutDecimalsDropsTrailingZeros() {
        selectCurrency(0, "Ft")

        // With zero decimals, 1234.5 still keeps its .5. A null symbol falls back to the country's
        // own symbol.
        assertEquals(FormattedMonetaryData("1,234.5", "Ft"), MonetaryFormatter.formatData(1234.5, null))
        // A symbol passed in overrides the country's, and 1234.0 loses its trailing zeros.
        assertEquals(FormattedMonetaryData("1,234", "Kč"), MonetaryFormatter.formatData(1234.0, "Kč"))
    }

    @Test(expected = IllegalStateException::class)
    fun formattingBeforeAnyCountryFlowFails() {
        MonetaryFormatter.formatData(1.0, "€")
    }
}
