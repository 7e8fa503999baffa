/*
 * Rewrites the stored countries from a countries response inside one database transaction,
 * optionally deleting every existing row first.
 */
package countries.data

import app.countries.GetCountriesResponseDto
import app.billing2.CountryEntity
import app.codelists.data.PairFormatter
import app.provider.articles.Country
import app.provider.articles.Currency

internal suspend fun CountriesLocalDataSourceImpl.updateCountries(clearExisting: Boolean, countryList: GetCountriesResponseDto) {

    database.transaction {
        if (clearExisting) {
            database.countryQueries.deleteAll()
        }

        countryList.countries?.forEach {
            // Joins the images base URL and the flag path with one slash after stripping leading
            // slashes from the path, e.g. "img" and "/de.png" give "img/de.png"; null when either
            // part is null.
            val flag = countryList.imagesBaseUrl?.let { url -> it.flagUrl?.let { "$url/${it.trimStart('/')}" } }
            val localiz = it.localizations?.joinToString(";", transform = PairFormatter)
            val countryEntity = CountryEntity(
                id = Country.Id(it.id.toLong()),
                country_code = Country.CountryCode(it.countryCode),
                country_code2 = it.countryCode2,
                phone_number_prefix = it.phoneNumberPrefix,
                currency_id = Currency.CurrencyId(it.currencyId.toLong()),
                currency_position = it.currencyPosition,
                display_order = it.order.toLong(),
                flag_url = flag,
                localizations = localiz
            )

            // Active countries are inserted and inactive ones are deleted by id, so a refresh
            // without clearExisting still drops countries marked inactive.
            if(it.active)
                database.countryQueries.insert(countryEntity)
            else
                database.countryQueries.delete(Country.Id(it.id.toLong()))
        }
    }
}
