/*
 * Creates a new log event handler, named for the single-request handler, on each call.
 */
package app.lorrerel.handler

import logging.LogEventHandler

object HandlerLoggerProvider : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler("LorreRelSingleRequestHandler")
    }
}
