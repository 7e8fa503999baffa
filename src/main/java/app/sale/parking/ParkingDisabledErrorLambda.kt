/*
 * Builds the error event logged when parking is disabled.
 */
package app.sale.parking

import logging.LogEvent

object ParkingDisabledErrorLambda : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.ErrorMessageEvent("Cannot park bill -> parking is disabled.")
}
