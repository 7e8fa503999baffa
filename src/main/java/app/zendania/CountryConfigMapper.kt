package app.zendania

import app.country.CountryRepositoryImpl
import app.provider.articles.Country
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CountryConfigMapper(private val config: CountryRepositoryImpl) {
    /**
     * Builds a new flow over the repository's countries flow on each call; a null country ends
     * the collection with IllegalArgumentException (see BusinessZendaNia).
     */
    fun toSettings(): Flow<Country> = flow { config.countriesFlow.collect(BusinessZendaNia(this)) }
}
