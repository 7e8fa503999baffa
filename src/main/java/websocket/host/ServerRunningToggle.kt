/*
 * Starts connectedClients when the state reports running and stops it otherwise.
 */
package websocket.host

import server.ServerRunningState

internal suspend fun WebsocketHostRepositoryImpl.toggleServerRunning(it: ServerRunningState) {
    if (it.isRunning) connectedClients.start()
    else connectedClients.stop()
}
