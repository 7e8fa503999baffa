/*
 * Maps a ServerState and sender id to a ServerRunningState. Only Running counts as running and
 * supplies a port; every other state yields isRunning false and a null port.
 */
package websocket.host

import net.elvilio.server.ServerState
import server.ServerRunningState

internal class ServerRunningStateMapper : suspend (String, ServerState) -> ServerRunningState {
    override suspend fun invoke(senderId: String, serverState: ServerState): ServerRunningState {
        val isRunning = serverState is ServerState.Running
        val port = if (serverState is ServerState.Running) serverState.port else null
        return ServerRunningState(
            identifier = senderId,
            isRunning = isRunning,
            port = port
        )
    }
}
