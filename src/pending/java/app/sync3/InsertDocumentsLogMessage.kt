package app.sync3

import logging.LogEvent.MessageEvent

internal class InsertDocumentsLogMessage(val size: Int) {

    /**
     * The size is shown as given, so zero still produces a message.
     */
    operator fun invoke() = MessageEvent.Warning("Inserting $size new distribution documents into the local database.")
}
