/*
 * Server-response error state; its optional message becomes the action label.
 */
package app.navigation

internal data class ServerResponseState(val message: String? = null) : InitState {
    override fun toString() = "ServerResponse(message=$message)"
}
