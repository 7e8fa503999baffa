/*
 * Builds a warning event whose message announces a fiscal provider status sync in progress.
 */
package app.device3

import logging.LogEvent.MessageEvent.WarningMessageEvent

object SyncingFiscalStatusLog : Function0<logging.LogEvent> {
    public override operator fun invoke(): logging.LogEvent {
        return WarningMessageEvent(message = "Syncing fiscal provider status...")
    }
}
