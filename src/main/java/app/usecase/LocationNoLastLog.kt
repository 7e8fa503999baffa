/*
 * Supplies the warning logged when a portable device has no stored last location.
 */
package app.usecase

import logging.LogEvent

internal object LocationNoLastLog : Function0<LogEvent> {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Location updated required - no last location found.",
    )
}
