/*
 * Builds the warning log event that states whether the migration treats the business country as
 * Slovakia.
 */
package app.codelists.data

import logging.LogEvent

internal class SlovakiaCountryLog(private val isSlovakia: Boolean): () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Is country Slovakia: $isSlovakia")
    }
}
