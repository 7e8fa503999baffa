/*
 * Chooses a message's targets: every recipient, or one client picked by its id.
 */
package app.websocket3

sealed interface Recipients {
    data object All : Recipients
    data class Client(val clientId: String) : Recipients
}
