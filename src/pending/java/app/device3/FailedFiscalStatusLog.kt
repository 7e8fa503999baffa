package app.device3

import logging.LogEvent.Message.WarningMessageEvent

/**
 * Only a warning, with no cause attached to the event.
 */
object FailedFiscalStatusLog : Function0<Any> {
    public override operator fun invoke(): Any {
        return WarningMessageEvent(message = "Failed to retrieve fiscal provider status.")
    }
}
