package net.elvilio.server

import kotlinx.coroutines.CoroutineScope

class StartServerAction(
    private val server: WebsocketServer,
    private val password: String,
    private val port: Int,
    private val callback: (R7.a_2) -> Unit,
) {
    /**
     * Bundles port, password and callback into start parameters and hands them to the server.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val params = WebsocketServer.StartServerParams(port, password, callback)
        server.startServer(params)
    }
}
