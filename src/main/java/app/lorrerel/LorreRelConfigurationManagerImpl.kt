/*
 * Keeps the WebSocket client and the host server in step with stored settings. Four settings flows
 * plus the socket state and the server running state are mapped into one LorreRelObserverState
 * held as a StateFlow. A coroutine started in init waits until that state has been quiet for five
 * seconds, then starts, restarts or stops the host and connects, reconnects or disconnects the
 * client. Host start also launches a session on hostController, which stop cancels before stopping
 * the server and unregistering the service.
 */
package app.lorrerel

import activation.api.LorreRelConfigurationManager
import app.lorrerel.LorreRelSettings.LorreRelMode
import app.lorrerel.handler.HandlerAlreadyRunningLogProvider
import app.lorrerel.handler.HostMessageStartCoroutine
import app.lorrerel.handler.LorreRelHandlerContext
import app.networkservice.RegisterNetworkServiceUseCase
import app.networkservice.ServiceBinder
import app.settings4.SettingsStore
import app.flow.CombineFlow
import app.websocket.SocketState
import app.websocket.WebSocketManager
import config.Setting.MobileWaiter.MobileWaiterOption
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEventHandler
import network.discovery.NetworkService.ServiceType
import server.ServerController
import server.ServerRunningState

/**
 * Implementation of [LorreRelConfigurationManager].
 *
 * Observes [SettingsStore] values and brings the local WebSocket client
 * ([WebSocketManager]) and host server ([ServerController]) into the
 * configured state.
 */
internal class LorreRelConfigurationManagerImpl (
    private val hostServer: ServerController,
    private val clientConnector: WebSocketManager,
    private val hostController: LorreRelHandlerContext,
    private val deviceSearcher: RegisterNetworkServiceUseCase,
    private val sessionMonitor: ServiceBinder,
    settingsStore: SettingsStore,
    dispatcher: CoroutineDispatcher
) : LorreRelConfigurationManager {

    private val logger by lazy { LogEventHandler("LorreRelConfigurationManagerImpl") }

    /**
     * Despite its name this is a StateFlow, not a CoroutineScope; WhileSubscribed(5_000) keeps it
     * running five seconds after the last collector leaves.
     */
    private val scope = CombineFlow(
        arrayOf<Flow<Any?>>(
            settingsStore.observeTrash(),
            settingsStore.observeUserName(),
            settingsStore.observeMaxItems(),
            settingsStore.observeBookmarks(),
            clientConnector.state,
            hostServer.runningStateFlow()
        )
    ) { mode, clientIp, clientPort, hostPort, clientState, hostRunningState ->

        val resolvedMode = when (mode) {
            // Only these two options enable a mode; any other value, including null, maps to
            // DISABLED.
            MobileWaiterOption.REMOTE_SERVER -> LorreRelMode.CLIENT
            MobileWaiterOption.LOCAL_SERVER -> LorreRelMode.HOST
            else -> LorreRelMode.DISABLED
        }

        // The casts require each flow to emit exactly these types, otherwise the mapping throws
        // ClassCastException.
        val settings = LorreRelSettings(
            mode = resolvedMode,
            clientIp = clientIp as String,
            clientPort = clientPort as Int,
            hostPort = hostPort as Int
        )

        LorreRelObserverState(settings, clientState as SocketState, hostRunningState as ServerRunningState)

    }.stateIn(
        scope = CoroutineScope(dispatcher),
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = LorreRelObserverState()
    )

    init {
        CoroutineScope(dispatcher).launch {
            // Rapid settings edits apply once, after five quiet seconds; collectLatest cancels an
            // unfinished pass, such as a suspended startHostService, when newer state arrives.
            scope.debounce(5_000L).collectLatest { state ->
                val config = state as LorreRelObserverState
                val cfg = config.settings
                val clientState = config.clientState
                val hostState = config.serverState

                logger {
                    LogEvent.MessageEvent.WarningMessageEvent("LorreRelSettings: $cfg")
                }
                // Disabled mode tears down whatever is live and returns early, skipping the host
                // and client checks.
                if (cfg.mode == LorreRelMode.DISABLED) {
                    if (clientState is SocketState.Connected) {
                        clientConnector.disconnect()
                    }
                    if (hostState.isRunning) {
                        stop()
                    }
                    return@collectLatest
                }

                val port = cfg.hostPort

                // In CLIENT mode hostValid is false, so a running server is stopped by the next
                // branch.
                if (cfg.hostValid && !hostState.isRunning) {
                    startHostService(port)
                } else if (!cfg.hostValid && hostState.isRunning) {
                    stop()
                } else if (cfg.hostValid && hostState.isRunning) {
                    val runningPort = hostState.port

                    // Restart the host when it runs on a different port than configured
                    if (runningPort == null || port != runningPort) {
                        stop()
                        startHostService(port)
                    }

                    // Registration runs on each pass that finds the host already running, not on
                    // the pass that first starts it.
                    deviceSearcher.register(port, ServiceType.MOBILE_WAITER_SEARCH_DEVICE, null)
                }

                val clientValid = cfg.clientValid
                val clientPort = cfg.clientPort
                val clientIp = cfg.clientIp

                // In HOST mode clientValid is false, so a connected client is disconnected; an
                // invalid, unconnected client is left alone.
                when {
                    clientValid && clientState is SocketState.Connected -> {
                        // Example: configured port 9000 while connected to 9001 disconnects and
                        // reconnects to 9000.
                        if (clientIp != clientState.ip || clientPort != clientState.port) {
                            clientConnector.disconnect()
                            clientConnector.connect(clientIp, clientPort)
                        }
                    }

                    // Any non-Connected state, Idle included, calls connect again on every
                    // debounced pass until Connected is reported.
                    clientValid && clientState !is SocketState.Connected -> {
                        clientConnector.connect(clientIp, clientPort)
                    }

                    !clientValid && clientState is SocketState.Connected -> {
                        clientConnector.disconnect()
                    }
                }
            }
        }
    }

    /**
     * Starts the server, then launches the message session on hostController's channelHandle
     * unless one is still active.
     */
    private suspend fun startHostService(
        port: Int
    ) {
        hostServer.execute(port)

        val session = hostController.currentSession

        if (session == null || !session.isActive) {
            hostController.currentSession =
                CoroutineScope(hostController.channelHandle).launch(block = HostMessageStartCoroutine(hostController))

        } else {
            // An active session is kept; the already-running log provider goes to
            // hostController.lazyHolder instead.
            hostController.lazyHolder.value(HandlerAlreadyRunningLogProvider)
        }
    }

    /**
     * Clears the session first so a later startHostService finds none and launches a fresh one.
     */
    private fun stop() {
        hostController.currentSession?.cancel()
        hostController.currentSession = null
        hostServer.stop()
        sessionMonitor.service.unregisterService()
    }
}
