/*
 * Supplies the error message event for a document item whose vatId matches no available VAT group.
 */
package app.documents

import app.document.DocumentItem
import logging.LogEvent

internal class NoVatGroupFailureProvider(private val vatItem: DocumentItem) : () -> LogEvent {

    override fun invoke() = LogEvent.MessageEvent.ErrorMessageEvent(
        message = "No valid VAT group found for index ${vatItem.vatId}"
    )
}
