package net.elvilio.server

import kotlinx.coroutines.CoroutineScope

class StartServerAction(
    private val server: WebsocketServer,
    private val password: String,
    private val port: Int,
    private val callback: (io.ktor.server.application.Application) -> Unit,
) {
    /**
     * Bundles port, password and callback into start parameters and hands them to the server.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val params = WebsocketServer.StartServerParams(password, port, callback)
        server.startServer(params)
    }
}
