/*
 * Creates a new log event handler, named for the host message handler, on each call.
 */
package app.lorrerel.handler

import logging.LogEventHandler

object HostMessageHandlerLoggerProvider : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler("LorreRelHostMessageHandler")
    }
}
