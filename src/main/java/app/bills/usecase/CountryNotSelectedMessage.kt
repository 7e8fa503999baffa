/*
 * Singleton that supplies a fixed warning event: no country is selected, so the return reference
 * check is skipped.
 */
package app.bills.usecase

import logging.LogEvent

object CountryNotSelectedMessage : () -> LogEvent.MessageEvent {

    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Country is not selected - skipping return reference requirement check."
        )
}
