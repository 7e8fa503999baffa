package app.lorrerel

import logging.LogEvent

/**
 * This is a single shared instance, and each call builds a new warning event.
 */
object NullResponseTypeLog : () -> LogEvent by {

    LogEvent.Message.WarningMessageEvent("Response type is null")

}
