/*
 * Singleton callable that builds a fixed warning that all local documents are being removed.
 */
package app.sync3

import logging.LogEvent.MessageEvent

internal object RemoveDocumentsLogMessage : () -> logging.LogEvent {

    override fun invoke() = MessageEvent.WarningMessageEvent("Removing all existing documents from local database.")
}
