/*
 * Decides whether a check is required for an article type, using the first emitted country, that
 * country's exemption flag and the device verification result, and logs the outcome.
 */
package distribution2

import app.country.CountryRepositoryImpl
import app.device3.DeviceService
import app.provider.articles.ArticleType
import app.provider.articles.Country
import app.provider.articles.featuresOf
import app.bills.usecase.CountryNotSelectedMessage
import app.bills.usecase.ReturnReferenceRequiredMessage
import kotlinx.coroutines.flow.first
import logging.LogEventHandler

class DesignationSyncChecker(
    private val deviceService: DeviceService,
    private val countryRepository: CountryRepositoryImpl,
) {
    private val syncStateLogger by lazy { LogEventHandler("DesignationSyncChecker") }

    /**
     * Returns false when the country is null or exempt. Otherwise it returns true only if the
     * device verifies and the type is neither a returnable pack nor a win payout. A null type
     * counts as required.
     */
    suspend fun collectSyncState(articleType: ArticleType?): Boolean {
        // first() suspends until the flow emits, then uses only that one value.
        val country: Country? = countryRepository.countriesFlow.first()
        if (country == null) {
            syncStateLogger(CountryNotSelectedMessage)
            return false
        }
        if (country.featuresOf().isExempt) {
            return false
        }

        // A null verification result is treated as not enabled.
        val enabled = deviceService.verifyDevice() ?: false
        // Returnable packs and win payouts never require the check.
        val required = enabled && !(articleType != null && (articleType.isReturnablePack || articleType.isWinPayout))
        // The message names an article type; without one nothing is logged.
        articleType?.let { syncStateLogger(ReturnReferenceRequiredMessage(required, enabled, it)) }
        return required
    }
}
