/*
 * Callable that builds a warning event stating how many new documents are inserted.
 */
package app.sync3

import logging.LogEvent.MessageEvent

internal class InsertDocumentsLogMessage(val size: Int) : () -> logging.LogEvent {

    override fun invoke() = MessageEvent.WarningMessageEvent("Inserting $size new distribution documents into the local database.")
}
