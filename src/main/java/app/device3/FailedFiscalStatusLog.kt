/*
 * Builds a warning event reporting that the fiscal provider status could not be retrieved.
 */
package app.device3

import logging.LogEvent.MessageEvent.WarningMessageEvent

object FailedFiscalStatusLog : Function0<logging.LogEvent> {
    public override operator fun invoke(): logging.LogEvent {
        return WarningMessageEvent(message = "Failed to retrieve fiscal provider status.")
    }
}
