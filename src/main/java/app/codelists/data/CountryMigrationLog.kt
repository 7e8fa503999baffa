/*
 * Builds a warning log event naming the migration's business country code; null prints as null.
 */
package app.codelists.data

import logging.LogEvent

internal class CountryMigrationLog(private val countryCode: String?): () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Running migration for country: $countryCode")
    }
}
