/*
 * Opens one websocket session to host:port and holds it open until it ends, sharing
 * connectionState, session and job with the rest of the data source under connectionMutex. On
 * entry the call switches to Connecting and cancels any earlier receive job. Once the socket
 * opens, it checks the state again: if the state has moved on, the new session is closed;
 * otherwise it is stored, the state becomes Connected and frames are read in a child job. The
 * finally block, again under the mutex, turns the outcome into Error or Disconnected.
 */
package websocket.client

import app.websocket.ConnectionState
import fiscal.http.config.FiscalHttpClientFactory
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.http.HttpMethod
import io.ktor.websocket.CloseReason
import io.ktor.websocket.DefaultWebSocketSession
import io.ktor.websocket.close
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import logging.LogEvent

internal suspend fun WebsocketClientDataSourceImpl.connectSession(host: String, port: Int, clientId: String) {
    logger { LogEvent.MessageEvent.DebugMessageEvent("Connecting to $host:$port session with clientId: $clientId.") }

    connectionMutex.withLock {
        // A second call made while connected or still connecting returns here without changing
        // anything, so only one attempt runs at a time.
        if (connectionState.value is ConnectionState.Connected || connectionState.value is ConnectionState.Connecting) {
            logger { LogEvent.MessageEvent.WarningMessageEvent("Already connected or connecting.") }
            return
        }
        connectionState.value = ConnectionState.Connecting
        job?.cancel()
        job = null
    }

    var newSession: DefaultWebSocketSession? = null
    var connectionError: Exception? = null

    try {
        // Suspends until the flow emits the stored host fingerprint, null while none is stored.
        val hostFingerprint: String? = websocketClientNetworkSettingsDataSource.hostCertificateFingerprintFlow.first()
        // The fingerprint is passed to the client factory, and use closes the client once
        // webSocket returns or throws, which includes the error paths.
        val client = FiscalHttpClientFactory.createClient(hostFingerprint)
        client.use { it.webSocket(HttpMethod.Get, host, port) {
            logger { LogEvent.MessageEvent.DebugMessageEvent("Websocket connection established.") }
            newSession = this

            connectionMutex.withLock {
                // A disconnect or error can change the state during the handshake; this session is
                // then not adopted, and newSession is cleared so the finally block does not treat
                // it as its own.
                if (connectionState.value !is ConnectionState.Connecting) {
                    logger { LogEvent.ThrowableEvent.DebugThrowableEvent("State changed during connection establishment (now: ${connectionState.value::class.simpleName}). Closing this new session.", null) }
                    newSession = null
                    // The close runs in a child coroutine, so the lock is released at once and
                    // return@webSocket ends the block.
                    this.launch {
                        try {
                            close(CloseReason(CloseReason.Codes.NORMAL, "Connection aborted locally."))
                        } catch (e: Exception) {
                            logger { LogEvent.ThrowableEvent.DebugThrowableEvent("Error closing redundant session:", e) }
                        }
                    }
                    return@webSocket
                }
                session = this
                connectionState.value = ConnectionState.Connected(clientId, host, port)
                // receiveFrames runs as a child of the session scope, so the join below waits for
                // it.
                job = launch { receiveFrames(session) }
            }
            // Keep the block running until the session's job completes.
            this.coroutineContext[Job]?.join()
        } }
        logger { LogEvent.MessageEvent.WarningMessageEvent("Websocket block finished execution normally (session ended).") }
    } catch (e: CancellationException) {
        logger { LogEvent.ThrowableEvent.WarningThrowableEvent("Connection scope cancelled.", e) }
        connectionError = e
        // Cancellation is rethrown so it keeps propagating; the finally block still records it as
        // an Error state.
        throw e
    } catch (e: Exception) {
        logger { LogEvent.ThrowableEvent.WarningThrowableEvent("Connection failed during setup or runtime.", e) }
        connectionError = e
    } finally {
        connectionMutex.withLock {
            if (connectionError != null) {
                logger { LogEvent.MessageEvent.WarningMessageEvent("Cleanup due to error: ${connectionError!!::class.simpleName}") }
                // The shared session is cleared only when it is the one this call stored, so a
                // session adopted by another call is left alone.
                if (session == newSession && newSession != null) {
                    session = null
                }
                connectionState.value = ConnectionState.Error(
                    "Connection failed: ${connectionError!!.message}", connectionError
                )
            } else {
                if (session == newSession && newSession != null) {
                    logger { LogEvent.MessageEvent.WarningMessageEvent("Cleaning up normally ended session in finally.") }
                    session = null
                    // An Error state that was already set is kept, not replaced by Disconnected.
                    if (connectionState.value !is ConnectionState.Error) {
                        connectionState.value = ConnectionState.Disconnected
                    }
                } else if (session != null && newSession == null) {
                    logger { LogEvent.MessageEvent.WarningMessageEvent("Session was already cleaned up. Current state: ${connectionState.value::class.simpleName}") }
                } else if (connectionState.value is ConnectionState.Connecting) {
                    logger { LogEvent.ThrowableEvent.DebugThrowableEvent("Connection likely failed before session was fully established.", null) }
                    connectionState.value = ConnectionState.Error("Connection failed before session establishment", null)
                    session = null
                } else {
                    logger { LogEvent.MessageEvent.WarningMessageEvent("Finally block executing, state is ${connectionState.value::class.simpleName}. No specific cleanup action taken for session.") }
                }
            }
        }
    }
}
