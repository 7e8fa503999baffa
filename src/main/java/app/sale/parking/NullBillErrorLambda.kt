/*
 * Builds the error event logged when parking finds no bill.
 */
package app.sale.parking

import logging.LogEvent

object NullBillErrorLambda : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.ErrorMessageEvent("Cannot park bill, bill is null.")
}
