package app.websocket2

import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import kotlinx.coroutines.isActive
import logging.LogEvent
import logging.LogEventHandler

/**
 * lazy creates the handler only on the first log call.
 */
private val logger by lazy { LogEventHandler("WebsocketExtensions") }

/**
 * Extension functions for WebSocketSession to encapsulate I/O operations
 * and provide Result-based error handling.
 */

/**
 * Closes the WebSocket session normally.
 * Catches exceptions and wraps them in a Result.failure.
 */
suspend fun WebSocketSession?.closeSession(reason: String): Result<Unit> =
    validateAndExecute("close session") {
        // The NORMAL code tells the peer this is an orderly shutdown, carrying reason as text.
        close(
            CloseReason(
                CloseReason.Codes.NORMAL, reason
            )
        )
    }

/**
 * Sends a text message over the WebSocket session.
 * Failures of the send operation are returned as a Result.failure.
 */
suspend fun WebSocketSession?.sendText(
    text: String
): Result<Unit> = validateAndExecute("send text message") {
    send(Frame.Text(text))
}

/**
 * A private helper function to centralize validation and execution logic.
 * It checks if the session is non-null and active before running the block.
 */
private suspend fun WebSocketSession?.validateAndExecute(
    actionName: String,
    block: suspend WebSocketSession.() -> Unit
): Result<Unit> {
    // The null branch must stay first: isActive below is read on this only after the null case is
    // excluded.
    return when {
        this == null -> {
            val message =
                "Cannot $actionName: WebSocket session is null."
            logger { LogEvent.ThrowableEvent.WarningThrowableEvent(message, null) }
            Result.failure(IllegalStateException(message))
        }

        // An inactive session is reported without running block, so nothing is sent or closed.
        !isActive -> {
            val message =
                "Cannot $actionName: WebSocket session is not active."
            logger { LogEvent.ThrowableEvent.WarningThrowableEvent(message, null) }
            Result.failure(IllegalStateException(message))
        }

        else -> {
            try {
                block()
                Result.success(Unit)
            } catch (e: Exception) {
                logger { LogEvent.ThrowableEvent.WarningThrowableEvent("Failed to $actionName", e) }
                Result.failure(e)
            }
        }
    }
}
