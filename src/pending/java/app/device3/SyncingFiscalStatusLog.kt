package app.device3

import logging.LogEvent.Message.WarningMessageEvent

/**
 * Stateless, so one shared object serves every sync-start log entry.
 */
object SyncingFiscalStatusLog : Function0<Any> {
    public override operator fun invoke(): Any {
        return WarningMessageEvent(message = "Syncing fiscal provider status...")
    }
}
