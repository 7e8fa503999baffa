/*
 * Creates a new handler tagged with the repository name per call.
 */
package websocket.client

import logging.LogEventHandler

class RepositoryLogTag : () -> LogEventHandler {
    override fun invoke(): LogEventHandler = LogEventHandler("WebsocketClientRepositoryImpl")
}
