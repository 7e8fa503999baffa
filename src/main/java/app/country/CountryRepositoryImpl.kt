/*
 * Keeps country and currency reference data. It turns the selected company and business country
 * codes held in settings into stored country rows, lists all stored countries, and pulls changed
 * currencies and countries from the remote service into the local store. The selection methods
 * only write codes to the settings source. Sync runs the serial number read, the currency request
 * and the country request in sequence, and stores the new timestamps only after the local store is
 * updated.
 */
package app.country

import app.flow.collectSuccess
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.PaymentError
import app.provider.articles.Country
import app.status.LoadState
import app.util.ProjectConfig
import countries.data.CountriesLocalDataSourceImpl
import countries.data.CountrySettingsDataSource
import countries.data.setCountriesTimestamp
import countries.data.update
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest
import app.remote.reference.CountriesRequestFactoryImpl
import app.remote.reference.CurrenciesRequestFactoryImpl
import app.countries.GetCountriesRequestDto
import app.countries.GetCurrenciesRequestDto
import database.asResourceFlow

/**
 * Opted in because transformLatest is marked experimental in kotlinx.coroutines.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CountryRepositoryImpl(
    private val dataSource: CountrySettingsDataSource,
    private val countryRemote: CountriesRequestFactoryImpl,
    private val currencyRemote: CurrenciesRequestFactoryImpl,
    internal val localStore: CountriesLocalDataSourceImpl,
    projectConfig: ProjectConfig,
    private val serialNumberRepository: SerialNumberRepositoryImpl,
) : CountryRepository {

    /**
     * The stored country of the selected company country code, again each time the code or its
     * stored data changes; null while no code is selected or no row has it.
     */
    override val countriesFlow: Flow<Country?> = dataSource.companyCountryCodeState
        .map { it?.let { code -> Country.CountryCode(code) } }
        .transformLatest { CompanyCountryFlatMapLatest(this@CountryRepositoryImpl)(this, it) }

    /** The same for the selected business country code. */
    val currenciesFlow: Flow<Country?> = dataSource.businessCountryCodeState
        .map { it?.let { code -> Country.CountryCode(code) } }
        .transformLatest { BusinessCountryFlatMapLatest(this@CountryRepositoryImpl)(this, it) }

    /**
     * Only LoadState.Success results reach CountryListMapper, and other states are dropped, so
     * nothing is emitted until a read succeeds.
     */
    fun observeAllCountries(): Flow<List<Country>> =
        localStore.database.countryViewQueries.selectAllCountries()
            .asResourceFlow(localStore.dispatcher)
            .transform { if (it is LoadState.Success) CountryListMapper(this).emit(it.data) }

    // For the device's serial number, fetches currencies and then countries changed since the
    // stored timestamps, saves both and stores the new timestamps.
    fun synchronize(reset: Boolean): Flow<LoadState<Unit, PaymentError.RemoteError>> =
        flow {
            // A reset clears both timestamps, so both requests below carry a null timestamp and
            // localStore.update gets reset as true.
            if (reset) {
                dataSource.setCountriesTimestamp(null)
                dataSource.setCurrenciesTimestamp(null)
            }

            // The steps are nested, so each request runs only with the success value of the step
            // before it, and this collector is handed to every collectSuccess call.
            serialNumberRepository.serialNumberFlow.collectSuccess(this) { serialNumber ->
                val currenciesTimestamp = dataSource.currenciesTimestamp.first()

                // Currencies go first, with their own stored timestamp, and countries follow
                // inside this step's success callback.
                currencyRemote.fetchCurrencies(
                    GetCurrenciesRequestDto("SampleClient", serialNumber, currenciesTimestamp)
                ).collectSuccess(this) { currencies ->
                    val countriesTimestamp = dataSource.countriesTimestamp.first()

                    countryRemote.fetchCountries(
                        GetCountriesRequestDto("SampleClient", serialNumber, countriesTimestamp)
                    ).collectSuccess(this) { countries ->
                        localStore.update(reset, currencies, countries)
                        // Timestamps are written only after localStore.update returns, so if the
                        // save throws, the next sync sends the old timestamps again.
                        dataSource.setCurrenciesTimestamp(currencies.newTimestamp)
                        dataSource.setCountriesTimestamp(countries.newTimestamp)
                        // Emitted once for each successful pass through the three nested steps.
                        emit(LoadState.Success(Unit))
                    }
                }
            }
        }

    /**
     * Only stores the code in settings, and no lookup or remote call is made here.
     */
    override suspend fun loadCountry(isoCode: String) {
        dataSource.setSelectedCompanyCountryCode(isoCode)
    }

    override suspend fun loadBusinessCountry(code: String) {
        dataSource.setSelectedBusinessCountryCode(code)
    }

    /**
     * A null code clears the selection, and the map in countriesFlow then passes null on.
     */
    suspend fun selectCompanyCountry(code: Country.CountryCode?) {
        dataSource.setSelectedCompanyCountryCode(code?.value)
    }

    /**
     * A null code clears the business selection in the same way.
     */
    override suspend fun selectBusinessCountry(code: Country.CountryCode?) {
        dataSource.setSelectedBusinessCountryCode(code?.value)
    }
}
