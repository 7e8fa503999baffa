/*
 * Starts an embedded Ktor Netty server set up with a key store built from a password read from the
 * network monitor, keeps the running instance in serverState, and publishes a status flow derived
 * from it. startServer runs under a mutex, refuses to start while an instance is held, and after a
 * successful start launches a monitoring job. stopServer cancels that monitor and stops the
 * server. When currentParams is set, stopServer also schedules a job that waits for connectivity
 * to report true and then calls startServer with those params. startServer cancels a pending
 * restart job unless it is itself running inside that job.
 */
package net.elvilio.server

import io.ktor.server.application.Application
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.applicationEnvironment
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import app.certificate.GetWebsocketCertificateKeyStoreUseCase
import app.state2.StateProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import logging.LogEvent
import logging.LogEventHandler
import network.NetworkMonitor

class WebsocketServer(
    val keyStoreProvider: GetWebsocketCertificateKeyStoreUseCase,
    val networkMonitor: NetworkMonitor,
    val connectivity: StateProvider,
    val ioDispatcher: CoroutineDispatcher,
) {
    internal val logger by lazy { LogEventHandler("WebsocketServer") }
    /**
     * Holds the running server, or null when none is held; both startServer and stopServer read
     * and write it, and status is derived from it.
     */
    private val serverState = MutableStateFlow<EmbeddedServer<*, *>?>(null)

    /**
     * Collection starts eagerly at construction, in its own scope on ioDispatcher, so status reads
     * Stopped until the mapped flow first emits.
     */
    val status: StateFlow<ServerState> =
        StatusFlow(serverState)
            .stateIn(
                scope = CoroutineScope(ioDispatcher),
                started = SharingStarted.Eagerly,
                initialValue = ServerState.Stopped,
            )

    /**
     * monitorJob belongs to the current run, and stopJob is the pending wait-for-connectivity
     * restart.
     */
    private var monitorJob: Job? = null
    private var stopJob: Job? = null

    private val mutex = Mutex()

    internal var currentParams: StartServerParams? = null

    @Suppress("SameParameterValue")
    suspend fun startServer(
        params: StartServerParams
    ) {
        // The lock is taken before the try, and the outer finally releases it on every path,
        // including the early returns.
        mutex.lock()

        try {
            serverState.value
                ?.run {
                    logger(AlreadyRunningMessage)
                    return
                }

            // Drops any pending restart scheduled by stopServer, unless that restart is the caller.
            if (stopJob != currentCoroutineContext()[Job]) stopJob?.cancel()
            stopJob = null

            // Uses the first value emitted, and a null value ends the start without touching
            // serverState.
            val certificatePassword =
                networkMonitor.provider.flow.first()
                    ?: run {
                        logger(PasswordFailureMessage)
                        return
                    }

            try {
                val keyStore =
                    keyStoreProvider(certificatePassword)

                val configure =
                        ConfigureEnvironment(
                            keyStore = keyStore,
                            params = params,
                            password = certificatePassword,
                        )

                val server =
                    embeddedServer(Netty, applicationEnvironment(), configure, params.configure).apply {
                        // wait = false makes start return instead of blocking this coroutine.
                        start(wait = false)
                    }

                logger(StartedMessage(params))

                // Stores the server only if serverState is still null.
                serverState
                    .compareAndSet(null, server)

                // Cancels any monitor left from an earlier run, so only the newest one is kept.
                monitorJob?.cancel()

                monitorJob =
                    CoroutineScope(ioDispatcher)
                        .launch { StartServerInner(this@WebsocketServer, params)(this) }
            } catch (e: Exception) {
                logger(StartFailureMessage(e))
                // Clears the state after a failure in key store creation, configuration or start.
                serverState.value = null
            }
        } finally {
            mutex.unlock()
        }
    }

    fun stopServer() {
        monitorJob?.cancel()
        monitorJob = null

        // Restart the server once wifi is connected again
        currentParams
            ?.let { params ->
                stopJob?.cancel()
                // Replaces any earlier restart job, and the new job suspends until connectivity
                // emits true.
                stopJob =
                    CoroutineScope(ioDispatcher).launch {
                        logger {
                            LogEvent.MessageEvent.WarningMessageEvent(
                                message = "Stopping server, awaiting wifi connected"
                            )
                        }

                        connectivity
                            .state
                            .filter { it == true }
                            .first {
                                logger {
                                    LogEvent.MessageEvent.WarningMessageEvent(
                                        message =
                                        "Wifi connection restored, restarting server"
                                    )
                                }
                                // Cleared before the call, so a later stopServer schedules no
                                // further restart unless currentParams is set again.
                                currentParams = null
                                startServer(params)
                                true
                            }

                        // Cancels the job's own scope once first has returned.
                        cancel()
                    }
            }

        // The restart job above is scheduled before this check, so it is queued even when no
        // server is running.
        if (serverState.value == null) {
            logger {
                LogEvent.MessageEvent.WarningMessageEvent(
                    message = "Server is not running."
                )
            }
            return
        }

        // Ktor stop with a 1000 ms grace period and a 5000 ms timeout.
        serverState.value?.stop(1000L, 5_000L)
        serverState.value = null
        logger {
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "Websocket server stopped."
            )
        }
    }

    data class StartServerParams(
        val ip: String,
        val port: Int,
        val configure: Application.() -> Unit
    )
}
