package app.sync3

import logging.LogEvent.MessageEvent

internal object LoadDocumentsLogMessage : () -> logging.LogEvent {

    /** Logged once when a download of new distribution documents starts. */
    override fun invoke() = MessageEvent.WarningMessageEvent("Loading new distribution documents from server.")
}
