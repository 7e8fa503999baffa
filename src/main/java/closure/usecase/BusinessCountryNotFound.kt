/*
 * Builds, on each call, an error log event saying the business country was not found.
 */
package closure.usecase

import logging.LogEvent

data object BusinessCountryNotFound : () -> LogEvent.MessageEvent.ErrorMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.ErrorMessageEvent =
        LogEvent.MessageEvent.ErrorMessageEvent("Business country not found.")
}
