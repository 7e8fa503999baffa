/*
 * Holds one country row: a typed id, country code and currency id, plus optional second code,
 * phone prefix, flag and localization text, with an empty nested Adapter class.
 */
package app.billing2

import app.provider.articles.Country
import app.provider.articles.Currency

data class CountryEntity(
    val id: Country.Id,
    val country_code: Country.CountryCode,
    val country_code2: String?,
    val phone_number_prefix: String?,
    val currency_id: Currency.CurrencyId,
    val currency_position: Int,
    val display_order: Long,
    val flag_url: String?,
    val localizations: String?,
) {
    class Adapter
}
