/*
 * Tracks live Ktor WebSocket sessions in a map from client id to session. That map is filled and
 * emptied by callbacks handed to the WebsocketModuleInstaller: on connect the session is added,
 * after any older session with the same id is closed; on disconnect it is removed; and incoming
 * messages are pushed into a shared flow exposed as state. handshake encodes one message and sends
 * it to a single client. disconnect closes a client's session while holding the mutex the
 * installer also receives. Each public operation launches its work in a fresh scope on the
 * dispatcher, so it returns before that work finishes.
 */
package websocket.host

import app.websocket2.MessageCodec
import app.websocket2.closeSession
import app.websocket2.sendText
import app.websocket3.Recipients
import app.websocket4.WebsocketMessageDto
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import logging.LogEvent
import logging.LogEventHandler
import logging.LogEvent.ThrowableEvent.WarningThrowableEvent as WarningThrowableEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent as WarningMessageEvent
import net.elvilio.server.WebsocketServer

internal class WebsocketHostDataSourceImpl(
    server: WebsocketServer,
    private val config: DeviceSession,
    internal val connector: MessageCodec,
    private val dispatcher: CoroutineDispatcher
) : WebsocketSession {

    /**
     * Created on first use and tagged with the class name; every log here goes through it.
     */
    val emitter: LogEventHandler by lazy { LogEventHandler("WebsocketHostDataSourceImpl") }

    private val serverState = server.status
    internal val mutex = Mutex()
    private val sessionsState = MutableStateFlow<Map<String, WebSocketSession>>(emptyMap())
    internal val sessionsFlow = sessionsState.asStateFlow()
    /**
     * Key set of the session map, collected eagerly from construction so callers read current ids
     * without subscribing first; it starts as an empty set.
     */
    private val activeSessions = sessionsFlow
        .map { it.keys }
        .stateIn(CoroutineScope(dispatcher), SharingStarted.Eagerly, emptySet())

    init {
        // Drop the tracked sessions whenever the server state changes
        CoroutineScope(dispatcher).launch {
            // Every value the server status emits replaces the map with an empty one; the sessions
            // themselves are not closed here.
            serverState.collect {
                sessionsState.value = emptyMap()
            }
        }
    }

    /**
     * No replay, so subscribers only see messages emitted after they subscribe; up to 64 messages
     * may wait for slow subscribers.
     */
    private val incomingMessages = MutableSharedFlow<WebsocketMessageDto>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    override val state: SharedFlow<WebsocketMessageDto> = incomingMessages

    override fun handshake(client: Recipients.Client, message: WebsocketMessageDto) {
        CoroutineScope(dispatcher).launch {
            // An unknown client id, or a null result from encode, ends the coroutine without
            // sending or logging anything.
            val session = sessionsState.value[client.clientId] ?: return@launch
            send(session, connector.encode(message) ?: return@launch)
        }
    }

    override fun inbound() = serverState

    override fun getWebsocketHostConfiguration(): WebsocketModuleInstaller {
        // Runs once per accepted connection and only launches work, so the new session is
        // registered some time after this returns.
        val applicationConfig: (String, WebSocketSession) -> Unit = { clientId, session ->
            CoroutineScope(dispatcher).launch {
                try {
                    // Close existing session with the same clientId if any
                    sessionsState.value[clientId]?.let { oldSession ->
                        emitter {
                            WarningMessageEvent(
                                "Client connected with the same clientId $clientId, closing old session"
                            )
                        }
                        oldSession.close()

                        // Suspends until the map no longer holds this id, which happens through
                        // the disconnect callback or a server status change; the new session is
                        // stored only after that.
                        sessionsFlow.filter { !it.containsKey(clientId) }.first()

                        emitter {
                            WarningMessageEvent(
                                "Old session disconnected, connecting client $clientId"
                            )
                        }
                    }
                } catch (exception: Exception) {
                    emitter {
                        WarningMessageEvent(
                            "Failed to close old session: ${exception.message}"
                        )
                    }
                }

                emitter {
                    WarningMessageEvent(
                        "Sender ID assigned: $clientId."
                    )
                }
                // Add the new session to the map
                sessionsState.update { current ->
                    current.toMutableMap().apply {
                        put(clientId, session)
                    }
                }
            }
        }

        // The config, the shared mutex and the three callbacks (connect, message, disconnect) are
        // passed positionally in that order.
        return WebsocketModuleInstaller(
            config,
            mutex,
            applicationConfig,
            { message: WebsocketMessageDto ->
                emitter(MessageReceivedLog(message))
                // tryEmit never suspends; with no subscribers the message is not kept, and its
                // Boolean result is ignored.
                incomingMessages.tryEmit(message)
            },
            { clientId: String ->
                emitter(ClientDisconnectedLog(clientId))
                // Removes by id whichever session is currently stored; an absent id leaves the map
                // unchanged.
                sessionsState.update { current -> current - clientId }
            }
        )
    }

    override fun activeSessions(): StateFlow<Set<String>> = activeSessions

    override fun disconnect(clientId: String, reason: String) {
        CoroutineScope(dispatcher).launch {
            // Holding the mutex shared with the installer keeps this close from running alongside
            // work the installer guards with it.
            mutex.lock()
            try {
                // The lookup may be null; closeSession is called on it either way and its Result
                // decides which log is written.
                val sessionDto = sessionsState.value[clientId]

                sessionDto.closeSession(reason).onSuccess {
                    emitter {
                        WarningMessageEvent(
                            "Client $clientId disconnected successfully."
                        )
                    }
                }.onFailure { throwable ->
                    emitter {
                        WarningThrowableEvent(
                            "Failed to disconnect client $clientId: ${throwable.message}",
                            throwable
                        )
                    }
                }
            } finally {
                // Unlocking in finally releases the mutex even if closing or logging throws.
                mutex.unlock()
            }
        }
    }

    /**
     * Returns true only when sendText reports success; both outcomes are logged before the Boolean
     * is taken.
     */
    internal suspend fun send(session: WebSocketSession?, text: String): Boolean =
        session.sendText(text).onSuccess {
            emitter(MessageSentLog)
        }.onFailure { throwable ->
            emitter {
                WarningThrowableEvent(
                    "Failed to send message: ${throwable.message}",
                    throwable
                )
            }
        }.isSuccess
}
