package net.elvilio.server

import logging.LogEvent

internal class StartedMessage(
    private val params: WebsocketServer.StartServerParams
) : () -> Any {
    /**
     * The port is read from params when invoked, not when constructed.
     */
    override fun invoke() = LogEvent.Info.Message("Websocket server started on port ${params.port}.")
}
