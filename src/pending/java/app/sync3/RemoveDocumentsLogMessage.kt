package app.sync3

import logging.LogEvent.MessageEvent

internal object RemoveDocumentsLogMessage {

    /**
     * Carries no count and reads the same however many documents exist.
     */
    operator fun invoke() = MessageEvent.Warning("Removing all existing documents from local database.")
}
