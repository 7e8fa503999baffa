/*
 * Returns true only when the given socket state is Connected.
 */
package websocket.client

import app.websocket.SocketState

class SenderIdCoroutine {
    suspend operator fun invoke(value: SocketState): Boolean = value is SocketState.Connected
}
