/*
 * Supplies the warning logged when fetching interpreter VAT groups hits a host connect timeout.
 */
package app.melnonia.check

import logging.LogEvent

object TimeoutLog : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent("Timeout while getting interpreter VAT groups")
}
