/*
 * Supplies the warning logged when a non-portable device skips the location check.
 */
package app.usecase

import logging.LogEvent

internal object LocationNotRequiredLog : Function0<LogEvent> {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Location updated not required - device is not portable.",
    )
}
