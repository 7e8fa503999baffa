/*
 * Each call builds a new LogEventHandler tagged for the host repository.
 */
package websocket.host

import logging.LogEventHandler

internal class LoggerTagSupplier : () -> LogEventHandler {
    override operator fun invoke(): LogEventHandler {
        return LogEventHandler(
            tag = "WebsocketHostRepositoryImpl"
        )
    }
}
