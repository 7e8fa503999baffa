package websocket.host

import app.websocket4.WebsocketMessageDto
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.WebSocketSession
import kotlinx.coroutines.sync.Mutex

/**
 * The websocket module of the host's server: each waiter device connects at "/{its id}/user" (the
 * path that websocket.client asks for) and is served by [session] for as long as it stays
 * connected. Needs the Ktor server (io.ktor:ktor-server-core, ktor-server-websockets and an
 * engine), which the build does not take yet.
 */
internal class WebsocketModuleInstaller(
    private val session: DeviceSession,
    private val mutex: Mutex,
    private val onAuthenticated: (String, WebSocketSession) -> Unit,
    private val onMessage: (WebsocketMessageDto) -> Unit,
    private val onDisconnected: (String) -> Unit,
) : (Application) -> Unit {

    override fun invoke(application: Application) {
        application.install(WebSockets)
        application.routing {
            webSocket("/{clientId}/user") {
                session.runSession(
                    socket = this,
                    lock = mutex,
                    onAuthenticated = { socket, clientId -> onAuthenticated(clientId, socket) },
                    onDisconnected = onDisconnected,
                    onMessage = onMessage,
                )
            }
        }
    }
}
