/*
 * Applies a currencies response in one database transaction: with clearExisting the table is
 * emptied first, then each active currency is inserted and each inactive one deleted by id.
 */
package countries.data

import app.countries.GetCurrenciesResponseDto
import app.billing2.CurrencyEntity
import app.provider.articles.Currency

internal suspend fun CountriesLocalDataSourceImpl.updateCurrencies(clearExisting: Boolean, countryList: GetCurrenciesResponseDto) {

    database.transaction {

        if (clearExisting) {
            database.currencyQueries.deleteAll()
        }

        // A null currencies list writes nothing, though the clearing above still runs.
        countryList.currencies?.forEach {
            val currencyEntity = CurrencyEntity(
                id = Currency.CurrencyId(it.id.toLong()),
                symbol = it.symbol,
                alphabetic_code = it.alphabeticCode,
                numeric_code = it.numericCode,
                decimal_places = it.decimalPlaces,
                currency_order = it.order
            )

            if(it.active)
                database.currencyQueries.insert(currencyEntity)
            else
                database.currencyQueries.delete(Currency.CurrencyId(it.id.toLong()))
        }
    }
}
