/*
 * Manages one websocket session. connect opens a WSS session under connectionMutex, using an HTTP
 * client built from the first fingerprint in the settings flow, then starts a reader job. That job
 * decodes incoming text frames onto messages. sendMessage encodes a DTO and writes it to the
 * current session, failing fast when there is none. disconnect closes the session under the same
 * mutex. Both connect and disconnect return at once, so callers see their outcome only through
 * stateFlow.
 */
package websocket.client

import app.websocket.ConnectionState
import app.websocket.WebSocketConnection
import app.websocket2.MessageCodec
import app.websocket2.closeSession
import app.websocket2.sendText
import app.websocket4.WebsocketMessageDto
import fiscal.http.config.FiscalHttpClientFactory
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.http.URLProtocol
import io.ktor.http.path
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.readReason
import io.ktor.websocket.readText
import java.io.EOFException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.coroutineContext
import logging.LogEvent

internal class WebsocketClientDataSourceImpl(
    private val messageCodec: MessageCodec,
    private val ioCoroutineDispatcher: CoroutineDispatcher,
    internal val websocketClientNetworkSettingsDataSource: WebsocketClientNetworkSettingsDataSource,
) : WebSocketConnection {

    /**
     * Written by connectSession and disconnect under connectionMutex, but read by sendMessage
     * without it.
     */
    internal var session: DefaultClientWebSocketSession? = null
    /**
     * The reader coroutine; disconnect cancels it only when the close succeeds.
     */
    internal var job: Job? = null
    /**
     * Each call passes a factory for a log event, not a built event.
     */
    internal val logger: (() -> LogEvent) -> Unit by lazy(LoggerTagProvider)
    /**
     * Moves Disconnected, then Connecting, then Connected or Error in connectSession. It returns
     * to Disconnected when the peer closes, when incoming ends, or on a successful disconnect.
     */
    internal val connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)
    /**
     * Keeps a close from interleaving with an open.
     */
    internal val connectionMutex = Mutex()

    /**
     * With no replay, late subscribers miss earlier messages, and with no subscribers each message
     * is dropped. With a slow subscriber, the 65th unread message evicts the oldest, so emit never
     * suspends.
     */
    private val eventFlow = MutableSharedFlow<WebsocketMessageDto>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override val messages: SharedFlow<WebsocketMessageDto> = eventFlow.asSharedFlow()
    override val stateFlow: StateFlow<ConnectionState> = connectionState

    /**
     * A missing session or a failed encoding returns a failed Result with an IllegalStateException
     * instead of throwing. Send errors come back through sendText's Result.
     */
    override suspend fun sendMessage(message: WebsocketMessageDto): Result<Unit> {
        logger(SendMessageLog)
        if (session?.isActive != true) {
            logger(SessionInactiveLog)
            return Result.failure(IllegalStateException("Session is null or not active."))
        }

        // A null result from the codec means the DTO could not be encoded.
        val messageText = messageCodec.encode(message)
        if (messageText == null) {
            logger(MessageEncodeFailure(message))
            return Result.failure(IllegalStateException("Failed to encode message: $message"))
        }

        logger(SendingMessageLog(messageText))
        return session.sendText(messageText).onSuccess {
            logger(MessageSentLog)
        }.onFailure { error ->
            logger(SendFailedLog(error))
        }
    }

    /**
     * connectSession's Result is discarded here, so success or failure shows only in stateFlow.
     */
    override fun connect(port: Int, url: String, path: String) {
        CoroutineScope(ioCoroutineDispatcher).launch {
            connectSession(url, port, path)
        }
    }

    /**
     * The close runs on the IO dispatcher under the mutex. On failure, session and job stay in
     * place and the state becomes Error.
     */
    override fun disconnect() {
        logger(DisconnectLog)
        CoroutineScope(ioCoroutineDispatcher).launch {
            connectionMutex.lock()
            try {
                session.closeSession(reason = "Client requested disconnect").onSuccess {
                    logger(SessionClosedLog)
                    connectionState.value = ConnectionState.Disconnected
                    session = null
                    // receiveFrames catches this cancellation and returns, so the reader coroutine
                    // goes on to close its HTTP client.
                    job?.cancel()
                    job = null
                }.onFailure { error ->
                    logger(DisconnectErrorLog(error))
                    connectionState.value =
                        ConnectionState.Error("Error during disconnect: ${error.message}", error)
                }
            } finally {
                // Sits in finally so the mutex is released even if closeSession throws.
                connectionMutex.unlock()
            }
        }
    }


    private suspend fun connectSession(
        url: String,
        port: Int,
        path: String,
    ): Result<Unit> {
        // Skips waiting on the mutex when already connected. The check is repeated under the lock
        // because another connect may have finished while this one waited.
        if (connectionState.value is ConnectionState.Connected) {
            return Result.failure(IllegalArgumentException("Session is already connected."))
        }

        return connectionMutex.withLock {
            if (connectionState.value is ConnectionState.Connected) {
                return@withLock Result.failure(IllegalArgumentException("Session is already connected."))
            }
            // Set before the fingerprint wait and the handshake. Each path below that returns then
            // sets Connected or Error.
            connectionState.value = ConnectionState.Connecting

            // Suspends until the settings flow emits a fingerprint.
            val httpClient = FiscalHttpClientFactory.createClient(websocketClientNetworkSettingsDataSource.hostCertificateFingerprintFlow.first())


            val webSocketSession = try {
                // If no client is created, the session is null and handled as a failed handshake
                // below.
                httpClient?.webSocketSession {
                    url {
                        // The host serves TLS, and the client pins its certificate.
                        protocol = URLProtocol.WSS
                        host = url
                        this.port = port
                        this.path("$path/user")
                    }
                }
            } catch (e: CancellationException) {
                // Rethrowing lets cancellation end the coroutine, and withLock still releases the
                // mutex. Any other exception becomes a null session.
                throw e
            } catch (e: Exception) {
                null
            }

            // Stored even when null, so a failed connect also drops any earlier session reference.
            session = webSocketSession


            if (webSocketSession == null) {
                // Closed here because no reader job will own this client.
                httpClient.close()
                connectionState.value = ConnectionState.Error("Failed to establish WebSocket session.", null)
                return@withLock Result.failure(IllegalStateException("Failed to establish WebSocket session."))
            }

            // Connected records the path as given, without the /user suffix.
            connectionState.value = ConnectionState.Connected(path, url, port)


            // The reader runs in its own scope, reached later only through job.
            job = CoroutineScope(Dispatchers.IO).launch {
                receiveFrames(session)
                // receiveFrames returns only once the session is over, so its client is released.
                httpClient.close()
            }

            return@withLock Result.success(Unit)
        }
    }

    /**
     * Reads until the channel ends, a Close frame arrives, or the reader is cancelled. It updates
     * connectionState but never clears session or job.
     */
    internal suspend fun receiveFrames(session: DefaultClientWebSocketSession?) {
        if (session == null) {
            logger(NullSessionLog.NO_SESSION)
            return
        }

        logger(StartingLog.START)

        try {
            // consume cancels the channel once reading ends, returns or fails
            session.incoming.consume {
                for (frame in this) {
                    // Once the reader is no longer active, frames are still taken from the channel
                    // but ignored.
                    if (!coroutineContext.isActive) {
                        logger(CancelledLog.CANCELLED)
                        continue
                    }

                    when (frame) {
                        is Frame.Text -> {
                            val text = frame.readText()
                            // Text that the codec cannot decode is dropped without a log.
                            messageCodec.decode(text)?.let { message ->
                                logger(DeserializedLog(message))
                                eventFlow.emit(message)
                            }
                        }

                        is Frame.Close -> {
                            val c = frame.readReason()
                            // A Close frame whose reason cannot be read counts as a normal close.
                            val reason = c ?: CloseReason(CloseReason.Codes.NORMAL, "Websocket closed by peer")
                            logger(CloseFrameLog(reason))
                            connectionState.value = ConnectionState.Disconnected
                            coroutineContext.cancel(CancellationException("Websocket closed by peer: $reason"))
                            // Returns from receiveFrames itself, skipping the post-loop state
                            // update; the finally block still logs.
                            return
                        }

                        else -> logger(NonTextFrameLog(frame))
                    }
                }
            }
            // The OkHttp engine delivers no Close frame: a peer's close only ends incoming, here.
            connectionState.value = ConnectionState.Disconnected
            logger(FinishedLog.FINISHED)
        } catch (e: CancellationException) {
            // Cancellation, such as from disconnect cancelling job, is logged and not rethrown, so
            // receiveFrames returns normally.
            logger(CancellationLog(e))
        } catch (e: EOFException) {
            logger(EofLog(e))
        } catch (e: Exception) {
            logger(ErrorLog(e))
            // Cancels the reader's own job with the error as cause; connectionState keeps its
            // previous value.
            coroutineContext.cancel(CancellationException("Error in consumer: ${e.message}").apply { initCause(e) })
        } finally {
            logger(FinallyLog(session))
        }
    }


    /**
     * Logged synchronously by disconnect, before the close is launched.
     */
    private object DisconnectLog : () -> LogEvent {
        override fun invoke(): LogEvent = LogEvent.MessageEvent.DebugMessageEvent(
            message = "disconnect()"
        )

    }

    private object SessionClosedLog : () -> LogEvent {
        override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
            message = "Session closed."
        )

    }

    /**
     * Debug-level event for a failed close; its text omits the error's own message.
     */
    private class DisconnectErrorLog(private val cause: Throwable) : () -> LogEvent {
        override fun invoke(): LogEvent = LogEvent.ThrowableEvent.DebugThrowableEvent(
            message = "Error during disconnect:",
            throwable = cause
        )

    }
}
