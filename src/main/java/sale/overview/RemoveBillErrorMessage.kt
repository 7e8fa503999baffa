/*
 * No-argument factory for an error log event whose fixed message reports that a bill could not be
 * removed.
 */
package sale.overview

import logging.LogEvent

private object RemoveBillErrorMessage : () -> LogEvent.MessageEvent.ErrorMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.ErrorMessageEvent {
        return LogEvent.MessageEvent.ErrorMessageEvent(
            message = "Cannot remove bill, billId is null.",
        )
    }
}
