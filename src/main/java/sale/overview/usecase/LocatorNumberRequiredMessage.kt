/*
 * Builds a warning log event stating whether a locator number is required, using the flag given at
 * construction.
 */
package sale.overview.usecase

import logging.LogEvent

class LocatorNumberRequiredMessage(private val required: Boolean) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Locator number required: $required")
    }
}
