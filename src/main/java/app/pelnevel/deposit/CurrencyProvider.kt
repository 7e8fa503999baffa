package app.pelnevel.deposit

import app.country.CountryRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The symbol of the business country's currency, as the day-opening deposit dialog shows it beside the amount. */
class CurrencyProvider(private val countryRepository: CountryRepositoryImpl) {
    fun currencyFlow(): Flow<String> = countryRepository.currenciesFlow.map { it?.currency?.symbol ?: "" }
}
