/*
 * Builds an info log event announcing that the server started, using the port from the start
 * parameters.
 */
package net.elvilio.server

import logging.LogEvent

internal class StartedMessage(
    private val params: WebsocketServer.StartServerParams
) : () -> LogEvent {
    override fun invoke() = LogEvent.MessageEvent.InfoMessageEvent("Websocket server started on port ${params.port}.")
}
