/*
 * Supplies a warning log event reporting that a response type is null.
 */
package app.lorrerel

import logging.LogEvent

object NullResponseTypeLog : () -> LogEvent by {

    LogEvent.MessageEvent.WarningMessageEvent("Response type is null")

}
