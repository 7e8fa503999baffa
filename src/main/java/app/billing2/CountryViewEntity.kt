/*
 * Holds one row of the country view: country fields joined with its currency's symbol, code and
 * decimal places. The data class supplies equals, hashCode and copy over all twelve fields.
 */
package app.billing2

import app.provider.articles.Country
import app.provider.articles.Currency

public data class CountryViewEntity(
	public val id: Country.Id,
	public val country_code: Country.CountryCode,
	public val country_code2: String?,
	public val phone_number_prefix: String?,
	public val currency_id: Currency.CurrencyId,
	public val currency_position: Int,
	public val display_order: Long,
	public val flag_url: String?,
	public val localizations: String?,
	public val currency_symbol: String?,
	public val currency_alphabetic_code: String?,
	public val currency_decimal_places: Int,
)
