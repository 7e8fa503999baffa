package app.codelists.data

import logging.LogEvent
import app.provider.articles.Country

/**
 * The code may be null, and then it is logged as "null".
 */
internal class CountryMigrationLog(private val countryCode: Country.CountryCode?): () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Running migration for country: $countryCode")
    }
}
