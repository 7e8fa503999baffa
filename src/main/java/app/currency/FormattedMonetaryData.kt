package app.currency

/**
 * `Data class representing formatted monetary data.`
 *
 * The `FormattedMonetaryData` data class encapsulates the result of formatting a monetary
 * value. It contains two essential properties: the `monetaryValue`, which is the
 * formatted representation of the monetary amount, and the `currencySymbol`,
 * which is the currency representation.
 *
 * @property monetaryValue The formatted monetary value as a string.
 * @property currencySymbol The representation of the currency used.
 */
data class FormattedMonetaryData(
    val monetaryValue: String,
    val currencySymbol: String
)
