/*
 * Declares server control: a settings transformer, command execution by id, status and
 * running-state flows, stopping and device updates.
 */
package server

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import websocket.host.FlowTransformer

interface ServerController {
    fun getSettings(): FlowTransformer

    suspend fun execute(id: Int): Any?

    fun statusFlow(): StateFlow<*>

    fun stop()

    fun runningStateFlow(): Flow<ServerRunningState>

    fun updateDevice(email: String, codename: String)
}
