package net.elvilio.server

import kotlinx.coroutines.CoroutineScope

class StartServerAction(
    private val server: WebsocketServer,
    private val ip: String,
    private val port: Int,
    private val callback: (io.ktor.server.application.Application) -> Unit,
) {
    /**
     * Bundles bind address, port and callback into start parameters and hands them to the server.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val params = WebsocketServer.StartServerParams(ip, port, callback)
        server.startServer(params)
    }
}
