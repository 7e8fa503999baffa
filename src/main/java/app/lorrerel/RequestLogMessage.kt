/*
 * Each call builds a warning log event that quotes the request message.
 */
package app.lorrerel

import logging.LogEvent

internal class RequestLogMessage(
    private val message: String
) : () -> LogEvent.MessageEvent.WarningMessageEvent by { LogEvent.MessageEvent.WarningMessageEvent("Request message: $message") }
