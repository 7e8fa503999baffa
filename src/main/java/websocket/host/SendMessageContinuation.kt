/*
 * Serializes a message and sends it either to every session or to a single client. The data
 * source's mutex is held for the whole operation, so sends do not interleave. An encoding failure
 * logs a warning and returns without sending anything. Any client whose send returns false is
 * disconnected from the server side.
 */
package websocket.host

import app.websocket3.Recipients
import app.websocket4.WebsocketMessageDto
import kotlinx.coroutines.sync.withLock
import logging.LogEvent

internal suspend inline fun WebsocketHostDataSourceImpl.sendMessage(
    target: Recipients,
    message: WebsocketMessageDto
) {

    // kotlinx Mutex is not reentrant, and disconnectServerInitiated runs while this lock is held,
    // so that call must not try to take the same mutex.
    mutex.withLock {

        val serializedMessage = connector.encode(message) ?:  run {
            emitter {
                LogEvent.ThrowableEvent.WarningThrowableEvent(
                    "Failed to encode message: $message",
                    null
                )
            }
            // This return leaves sendMessage itself, and withLock still releases the mutex on the
            // way out.
            return
        }
        emitter {
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "Serialized message: $serializedMessage"
            )
        }

        when(target) {
            is Recipients.All -> {
                emitter {
                    LogEvent.MessageEvent.WarningMessageEvent(
                        message = "Sending message to all clients."
                    )
                }
                // The sessions map is read from sessionsFlow once, before the loop starts.
                for ((clientId, session) in sessionsFlow.value) {
                    val sendResult = send(session, serializedMessage)
                    if(!sendResult) {
                        disconnectServerInitiated(clientId = clientId)
                    }
                }
            }
            is Recipients.Client -> {
                emitter {
                    LogEvent.MessageEvent.WarningMessageEvent(
                        message = "Sending message to client: ${target.clientId}."
                    )
                }
                // An unknown client id gives a null session, which is passed to send unchanged; a
                // false result disconnects that id.
                val clientSession = sessionsFlow.value[target.clientId]
                val sendResult = send(clientSession, serializedMessage)
                if(!sendResult) {
                    disconnectServerInitiated(clientId = target.clientId)
                }
            }
        }

    }
}
