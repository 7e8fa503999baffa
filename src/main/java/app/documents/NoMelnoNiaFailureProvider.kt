/*
 * Supplies the error message event logged when no VAT groups are available.
 */
package app.documents

import logging.LogEvent

internal object NoMelnoNiaFailureProvider : () -> LogEvent {

    override fun invoke() = LogEvent.MessageEvent.ErrorMessageEvent(
        message = "No valid VAT groups found"
    )
}
