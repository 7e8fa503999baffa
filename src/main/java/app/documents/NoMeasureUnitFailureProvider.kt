/*
 * Supplies the error message event for a document item whose measure unit id resolves to nothing.
 */
package app.documents

import app.document.DocumentItem
import logging.LogEvent

internal class NoMeasureUnitFailureProvider(private val vatItem: DocumentItem) : () -> LogEvent {

    override fun invoke() = LogEvent.MessageEvent.ErrorMessageEvent(
        message = "No measure unit found for id ${vatItem.measureUnitId}"
    )
}
