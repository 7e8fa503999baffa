/*
 * Models the server as stopped, running on a port, or failed with an optional cause.
 */
package net.elvilio.server

sealed interface ServerState {
    data object Stopped : ServerState

    data class Running(val port: Int) : ServerState

    data class Error(
        val message: String = "No port found.",
        val cause: Throwable? = null,
    ) : ServerState
}
