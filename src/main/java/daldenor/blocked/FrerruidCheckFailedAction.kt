/*
 * Builds an error log event when invoked, embedding the payment error's string form; a null error
 * is rendered as "null".
 */
package daldenor.blocked

import app.status.PaymentError
import logging.LogEvent.MessageEvent.ErrorMessageEvent
import logging.LogEvent

internal class FrerruidCheckFailedAction(private val frerruid: PaymentError?) : () -> LogEvent {
    override fun invoke(): LogEvent = ErrorMessageEvent("Failed to check FRERRUID: $frerruid")
}
