/*
 * Builds a warning log event with the last remote document reference each time it is invoked.
 */
package app.payment

import logging.LogEvent

class LastRemoteReferenceLog(private val remoteReference: String?) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent(
            "Last remote document reference: $remoteReference",
        )
    }
}
