package app.country

import app.flow.collectSuccess
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadError
import app.status.LoadState
import app.util.ProjectConfig
import countries.data.CountriesLocalDataSourceImpl
import countries.data.CountrySettingsDataSource
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import app.remote.reference.CountriesRequestFactoryImpl
import app.remote.reference.CurrenciesRequestFactoryImpl
import app.countries.GetCountriesRequestDto
import app.countries.GetCurrenciesRequestDto
import database.asResourceListFlow

@OptIn(ExperimentalCoroutinesApi::class)
class CountryRepositoryImpl(
    private val dataSource: CountrySettingsDataSource,
    private val countryRemote: CountriesRequestFactoryImpl,
    private val currencyRemote: CurrenciesRequestFactoryImpl,
    private val localStore: CountriesLocalDataSourceImpl,
    projectConfig: ProjectConfig,
    private val serialNumberRepository: SerialNumberRepositoryImpl,
) : CountryRepository {

    /**
     * A missing or non-numeric stored value becomes 0, e.g. null or "x" gives 0L, while "1700"
     * gives 1700L.
     */
    val countriesFlow: Flow<Long> = dataSource.countriesUpdatedAt
        .mapLatest { it?.toLongOrNull() ?: 0L }

    val currenciesFlow: Flow<Long> = dataSource.currenciesUpdatedAt
        .mapLatest { it?.toLongOrNull() ?: 0L }

    fun observeAllCountries(): Flow<List<Country>> =
        localStore.database.countryViewQueries.selectAllCountries()
            .asResourceListFlow(localStore.dispatcher)
            .map { entities -> entities.map { it.toCountry() } }

    // For the device's serial number, fetches currencies and then countries changed since the
    // stored timestamps, saves both and stores the new timestamps.
    fun synchronize(reset: Boolean): Flow<LoadState<Unit, LoadError>> =
        flow {
            // Cleared before the timestamps are read below, so a reset request does not send the
            // previously stored values.
            if (reset) {
                dataSource.setCountriesTimestamp(null)
                dataSource.setCurrenciesTimestamp(null)
            }

            serialNumberRepository.serialNumber.collectSuccess(this) { serialNumber ->
                val currenciesTimestamp = dataSource.currenciesTimestamp.first()

                // Countries are fetched only from inside a successful currencies result, so both
                // lists reach insertAll together or neither does.
                currencyRemote.fetchCurrencies(
                    GetCurrenciesRequestDto("SampleClient", serialNumber, currenciesTimestamp)
                ).collectSuccess(this) { currencies ->
                    val countriesTimestamp = dataSource.countriesTimestamp.first()

                    countryRemote.fetchCountries(
                        GetCountriesRequestDto("SampleClient", serialNumber, countriesTimestamp)
                    ).collectSuccess(this) { countries ->
                        localStore.insertAll(reset, currencies, countries)
                        // Timestamps are saved only after insertAll returns, so if a fetch or the
                        // insert fails the old timestamps stay and the next sync asks for the same
                        // changes again.
                        dataSource.setCurrenciesTimestamp(currencies.timestamp)
                        dataSource.setCountriesTimestamp(countries.timestamp)
                        emit(LoadState.Success(Unit))
                    }
                }
            }
        }

    override suspend fun loadCountry(isoCode: String) {
        dataSource.setCountryCode(isoCode)
    }

    override suspend fun loadBusinessCountry(code: String) {
        dataSource.setBusinessCountryCode(code)
    }
}
