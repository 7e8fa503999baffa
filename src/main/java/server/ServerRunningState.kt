/*
 * Snapshot of server identifier, running flag and port; defaults mean stopped, with no port.
 */
package server

data class ServerRunningState(
    val identifier: String = "",
    val isRunning: Boolean = false,
    val port: Int? = null
)
