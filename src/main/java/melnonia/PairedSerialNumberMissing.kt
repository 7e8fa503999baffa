/*
 * Produces a fixed warning event for when no paired serial number was retrieved.
 */
package melnonia

import logging.LogEvent

object PairedSerialNumberMissing : () -> LogEvent.MessageEvent.WarningMessageEvent by {
    LogEvent.MessageEvent.WarningMessageEvent("Paired serial number wasn't retrieved - failed to get FrInfo response.")
}
