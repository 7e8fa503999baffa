/*
 * Advertises this device's service and discovers matching services on the local network through
 * the platform NsdManager, and publishes the results as a DiscoveryState flow. Platform listener
 * callbacks drive the state: discovery start and stop toggle isRunning, found services with the
 * fixed name prefix are resolved and added to the service set, and lost ones are removed. Public
 * operations launch on a background scope, take the shared mutex and switch to the main dispatcher
 * for each NsdManager call, so platform calls and state edits run one at a time. The registered
 * flag tracks advertising and gates unregisterService.
 */
package app.discovery

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import domain.DiscoveryManager
import app.discovery.model.ResolveResult
import app.flow.DeviceInfo
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.LogEvent
import logging.LogEventHandler
import network.discovery.DiscoveryState
import network.discovery.NetworkService

/**
 * The listener objects below are created once and reused on every call, and NsdManager throws
 * IllegalArgumentException for a listener that is already in use, so each can be active with the
 * platform only once at a time.
 */
class NsdDiscoveryManager(internal val nsdManager: NsdManager) : DiscoveryManager {
    internal val logger: LogEventHandler by lazy { LogEventHandler("DiscoveryRepositoryImpl") }
    /**
     * Not reentrant: code holding it must not call another method here that locks it again, or
     * that coroutine suspends forever.
     */
    internal val mutex = Mutex()
    /**
     * Main.immediate runs NsdManager calls on the main thread and skips a redispatch when already
     * there; it is only used through withContext.
     */
    internal val dispatcher = Dispatchers.Main.immediate
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls still run;
     * the scope is never cancelled in this class.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val _discoveryState = MutableStateFlow(DiscoveryState())
    override val publicState: StateFlow<DiscoveryState> = _discoveryState

    /**
     * True after onServiceRegistered or a failed unregistration, false after a failed registration
     * or a finished unregistration; unregisterService reads it to decide whether to call the
     * platform.
     */
    internal val registered = MutableStateFlow(false)

    // Keyed by "<serviceName>_<serviceType>"
    internal val callbacks = ConcurrentHashMap<String, NsdManager.ServiceInfoCallback>()

    internal val registrationListener = object : NsdManager.RegistrationListener {
        override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            logger { LogEvent.MessageEvent.ErrorMessageEvent("onRegistrationFailed: $errorCode") }
            registered.value = false
        }
        override fun onServiceRegistered(nsdServiceInfo: NsdServiceInfo) {
            logger { LogEvent.MessageEvent.WarningMessageEvent("onServiceRegistered: $nsdServiceInfo") }
            registered.value = true
        }
        override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {
            logger { LogEvent.MessageEvent.WarningMessageEvent("onServiceUnregistered: $serviceInfo") }
            registered.value = false
        }
        override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            logger { LogEvent.MessageEvent.ErrorMessageEvent("onUnregistrationFailed: $errorCode") }
            // A failed unregistration leaves the service advertised, so the flag is set back to
            // true.
            registered.value = true
        }
    }

    private val discoveryListener = object : NsdManager.DiscoveryListener {
        override fun onDiscoveryStarted(serviceType: String) {
            logger { LogEvent.MessageEvent.WarningMessageEvent("onDiscoveryStarted: $serviceType") }
            // isRunning is set here rather than in startServiceDiscovery, so it turns true only
            // once the platform confirms the start.
            _discoveryState.update { it.copy(isRunning = true) }
        }

        override fun onDiscoveryStopped(serviceType: String) {
            logger { LogEvent.MessageEvent.WarningMessageEvent("onDiscoveryStopped: $serviceType") }
            _discoveryState.update { it.copy(isRunning = false) }
        }

        override fun onServiceFound(serviceInfo: NsdServiceInfo) {
            logger { LogEvent.MessageEvent.WarningMessageEvent("onServiceFound: $serviceInfo") }

            val serviceName = serviceInfo.serviceName
            // Services without the prefix are ignored and never resolved.
            if (!serviceName.startsWith("FiskalPro-")) return

            // Only a successful resolve changes state; a ResolveError is dropped without logging.
            // Because services is a set, an equal value resolved again is kept once.
            val onResolved: (ResolveResult) -> Unit = { result ->
                if (result is ResolveResult.ResolvedService) {
                    scope.launch {
                        mutex.withLock {
                            _discoveryState.update { it.copy(services = it.services + result.service) }
                        }
                    }
                }
            }
            // The resolve is issued outside the mutex, so several resolves can be in flight at
            // once; only their results are added under the lock.
            scope.launch {
                withContext(dispatcher) {
                    @Suppress("DEPRECATION")
                    nsdManager.resolveService(serviceInfo, object : NsdManager.ResolveListener {
                        override fun onResolveFailed(failedInfo: NsdServiceInfo, errorCode: Int) {
                            onResolved(ResolveResult.ResolveError(errorCode))
                        }

                        override fun onServiceResolved(resolvedInfo: NsdServiceInfo) {
                            onResolved(ResolveResult.ResolvedService(resolvedInfo.toNsdService()))
                        }
                    })
                }
            }
        }

        override fun onServiceLost(serviceInfo: NsdServiceInfo) {
            logger { LogEvent.MessageEvent.WarningMessageEvent("onServiceLost: $serviceInfo") }

            // Same key format as the callbacks map, e.g. service "Till1" of type "_pos._tcp" gives
            // "Till1__pos._tcp".
            val callbackKey = "${serviceInfo.serviceName}_${serviceInfo.serviceType}"

            scope.launch {
                mutex.withLock {
                    // An entry is dropped only if both fields match: for a lost service named
                    // prefix + "Till1" of type "_pos._tcp", entries with name "Till1" and type
                    // value "_pos._tcp" go, while "Till1" of another type stays.
                    _discoveryState.update { current ->
                        val remaining = current.services.filterNot { b ->
                            b.name == serviceInfo.serviceName.removePrefix("FiskalPro-") &&
                                b.type.value == serviceInfo.serviceType
                        }
                        current.copy(services = remaining.toSet())
                    }
                }
            }

            // unregisterServiceInfoCallback exists only from API 34, so older devices skip
            // callback cleanup entirely.
            if (DeviceInfo.atLeastApi34) {
                val callback = callbacks[callbackKey]
                if (callback != null) {
                    logger { LogEvent.MessageEvent.DebugMessageEvent("Unregistering ServiceInfoCallback for lost service: $callbackKey") }
                    scope.launch {
                        mutex.withLock {
                            try {
                                withContext(dispatcher) {
                                    nsdManager.unregisterServiceInfoCallback(callback)
                                }
                            } catch (e: Exception) {
                                logger { LogEvent.ThrowableEvent.WarningThrowableEvent("Unregistering callback for lost service $callbackKey failed:", e) }
                            } finally {
                                // Removed in finally so a failed unregister leaves no entry behind
                                // for stopServiceDiscovery to retry.
                                callbacks.remove(callbackKey)
                            }
                        }
                    }
                }
            }
        }

        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            logger { LogEvent.MessageEvent.ErrorMessageEvent("onStartDiscoveryFailed: $errorCode") }
            _discoveryState.update { it.copy(isRunning = false) }
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
            logger { LogEvent.MessageEvent.ErrorMessageEvent("onStopDiscoveryFailed: $errorCode") }
            // A failed stop means discovery is still running, so isRunning returns to true and a
            // later stopServiceDiscovery call passes its running check and retries.
            _discoveryState.update { it.copy(isRunning = true) }
        }
    }

    override fun registerService(port: Int, type: NetworkService.ServiceType, identifier: String) {
        // The guarded registration (RegisterServiceContinuation): one at a time under the mutex, none
        // while registered, a refusal logged (the platform refuses a listener that is registered).
        scope.launch { registerService(port, identifier, type) }
    }

    /**
     * Unregisters a ServiceInfoCallback under the mutex on scope; a failure is only logged.
     */
    fun unregisterServiceInfoCallbackAsync(callbackName: String, callback: NsdManager.ServiceInfoCallback) {
        // This method does not touch the callbacks map; removing the entry is left to the caller.
        scope.launch {
            mutex.withLock {
                try {
                    withContext(dispatcher) {
                        nsdManager.unregisterServiceInfoCallback(callback)
                    }
                } catch (e: Exception) {
                    logger { LogEvent.ThrowableEvent.WarningThrowableEvent("Unregistering callback for $callbackName failed:", e) }
                }
            }
        }
    }

    /**
     * Returns at once; the work runs later on scope, so registered is read when the coroutine gets
     * the mutex, not at call time.
     */
    override fun unregisterService() {
        scope.launch {
            mutex.withLock {
                try {
                    // With registered false no platform call is made. An IllegalArgumentException
                    // means the platform holds no such listener, so the flag is reset; any other
                    // exception leaves the flag as it was.
                    if (registered.value) {
                        withContext(dispatcher) {
                            nsdManager.unregisterService(registrationListener)
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    logger { LogEvent.ThrowableEvent.WarningThrowableEvent("unregisterService failed: listener not registered", e) }
                    registered.value = false
                } catch (e: Exception) {
                    logger { LogEvent.ThrowableEvent.WarningThrowableEvent("unregisterService failed with unexpected exception", e) }
                }
            }
        }
    }

    /**
     * Unlike the other operations this suspends the caller, holding the mutex until
     * discoverServices returns on the main thread.
     */
    override suspend fun startServiceDiscovery(serviceType: NetworkService.ServiceType) {
        mutex.withLock {
            when (!_discoveryState.value.isRunning) {
                true -> {
                    // The set is emptied before each new discovery so results from an earlier run
                    // are not shown alongside new ones.
                    _discoveryState.update { it.copy(services = emptySet()) }
                    try {
                        withContext(dispatcher) {
                            nsdManager.discoverServices(serviceType.value, NsdManager.PROTOCOL_DNS_SD, discoveryListener)
                        }
                    } catch (e: Exception) {
                        logger { LogEvent.ThrowableEvent.WarningThrowableEvent("startServiceDiscovery for ${serviceType.value} failed with exception", e) }
                        _discoveryState.update { it.copy(isRunning = false) }
                    }
                }
                // A call while running does not clear the services or restart discovery.
                false -> logger { LogEvent.MessageEvent.WarningMessageEvent("startServiceDiscovery skipped: already running") }
            }
        }
    }

    override fun stopServiceDiscovery() {
        scope.launch {
            mutex.withLock {
                // Reads the callback-reported flag, so a stop issued before onDiscoveryStarted
                // arrives is skipped.
                if (!_discoveryState.value.isRunning) {
                    logger { LogEvent.MessageEvent.DebugMessageEvent("stopServiceDiscovery skipped: not running") }
                } else {
                    try {
                        if (DeviceInfo.atLeastApi34) {
                            logger { LogEvent.MessageEvent.DebugMessageEvent("Unregistering all active ServiceInfoCallbacks during stopServiceDiscovery.") }
                            // toMap takes a snapshot, so entries removed inside the loop or by the
                            // lost-service path do not disturb the iteration; one failing callback
                            // does not stop the others from being unregistered.
                            for ((callbackKey, callback) in callbacks.toMap()) {
                                try {
                                    withContext(dispatcher) {
                                        nsdManager.unregisterServiceInfoCallback(callback)
                                    }
                                } catch (e: Exception) {
                                    logger { LogEvent.ThrowableEvent.WarningThrowableEvent("Unregistering ServiceInfoCallback for $callbackKey failed:", e) }
                                } finally {
                                    callbacks.remove(callbackKey)
                                }
                            }
                            callbacks.clear()
                        }
                        // Runs after the callback cleanup; on success isRunning is left for
                        // onDiscoveryStopped or onStopDiscoveryFailed to set.
                        withContext(dispatcher) {
                            nsdManager.stopServiceDiscovery(discoveryListener)
                        }
                    } catch (e: IllegalArgumentException) {
                        // The platform no longer holds the listener, so discovery is treated as
                        // stopped and a later start is allowed.
                        logger { LogEvent.ThrowableEvent.WarningThrowableEvent("stopServiceDiscovery failed: listener not registered", e) }
                        _discoveryState.update { it.copy(isRunning = false) }
                    } catch (e: Exception) {
                        // Any other failure is also treated as stopped, which lets
                        // startServiceDiscovery pass its running check again.
                        logger { LogEvent.ThrowableEvent.WarningThrowableEvent("stopServiceDiscovery failed with unexpected exception", e) }
                        _discoveryState.update { it.copy(isRunning = false) }
                    }
                }
            }
        }
    }
}
