/*
 * Snapshot of settings, client socket and server state; defaults give disabled settings and an
 * Idle socket.
 */
package app.lorrerel

import app.websocket.SocketState
import server.ServerRunningState

data class LorreRelObserverState(
    val settings: LorreRelSettings = LorreRelSettings(),
    val clientState: SocketState = SocketState.Idle,
    val serverState: ServerRunningState = ServerRunningState(),
)
