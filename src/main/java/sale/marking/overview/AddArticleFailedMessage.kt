/*
 * Each call builds a new error log event whose message embeds the string form of the given add
 * result.
 */
package sale.marking.overview

import app.billing5.BillItemAdder.AddResult
import logging.LogEvent

class AddArticleFailedMessage(private val result: AddResult) :
    () -> LogEvent.MessageEvent.ErrorMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.ErrorMessageEvent {
        return LogEvent.MessageEvent.ErrorMessageEvent("Failed to add article. Result: $result")
    }
}
