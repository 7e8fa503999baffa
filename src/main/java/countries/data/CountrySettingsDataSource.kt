package countries.data

import preferences.PreferenceStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Local data source for country-related settings persistence.
 *
 * Usage:
 * `CountrySettingsDataSource(dispatcher, settings)`
 */
class CountrySettingsDataSource(
    private val dispatcher: CoroutineDispatcher,
    internal val settings: PreferenceStorage,
) {
    /**
     * Timestamps are kept as raw strings and emitted as stored, without parsing.
     */
    val countriesTimestamp: Flow<String?> =
        settings.getString("countries_timestamp")

    val currenciesTimestamp: Flow<String?> =
        settings.getString("currencies_timestamp")

    /**
     * The selected country's code as stored, such as "SK"; null while none is selected.
     */
    val companyCountryCodeState: Flow<String?> = settings
        .getString("company_country_code")

    val businessCountryCodeState: Flow<String?> = settings
        .getString("business_country_code")

    /** Sets the persisted currencies refresh timestamp. */
    suspend fun setCurrenciesTimestamp(timestamp: String?) {
        // Writes run on the injected dispatcher, so callers may invoke this from any context.
        withContext(dispatcher) {
            settings.putOrRemoveString("currencies_timestamp", timestamp)
        }
    }

    /** Sets the persisted company country code (null to clear). */
    suspend fun setSelectedCompanyCountryCode(countryCode: String?) {
        withContext(dispatcher) {
            settings.putOrRemoveString("company_country_code", countryCode)
        }
    }

    /** Sets the persisted business country code (null to clear). */
    suspend fun setSelectedBusinessCountryCode(countryCode: String?) {
        withContext(dispatcher) {
            settings.putOrRemoveString("business_country_code", countryCode)
        }
    }
}
