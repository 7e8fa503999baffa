/*
 * Serializes Android network service discovery and resolution behind one coroutine mutex, running
 * the platform calls on the IO dispatcher. On API 34 and above, resolving registers a
 * ServiceInfoCallback stored under the key serviceName_serviceType, so a repeat request for a key
 * that is already registered is dropped. Older devices use a one-shot resolve listener instead. A
 * platform call that throws is logged and reported to the caller as ResolveError(0). Unregistering
 * removes a map entry only while it still holds the same callback.
 */
package app.discovery

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.flow.DeviceInfo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.LogEvent.MessageEvent.DebugMessageEvent
import logging.LogEvent.ThrowableEvent.DebugThrowableEvent
import logging.LogEvent.ThrowableEvent.WarningThrowableEvent
import logging.Logger
import network.discovery.NetworkService.ServiceType
import network.resolve.ResolveResult
import java.util.concurrent.Executors

class NsdDiscoveryManager
@Inject constructor(
    private val nsdManager: NsdManager,
) {
    private val mutex = Mutex()
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    // SupervisorJob keeps one failed launch from cancelling the scope and every other pending
    // launch.
    private val scope = CoroutineScope(dispatcher + SupervisorJob())

    // Entries are added by resolveService and removed when registration fails or the callback is
    // unregistered.
    private val callbacks = HashMap<String, NsdManager.ServiceInfoCallback>()
    // A single thread delivers service info updates one at a time and in order.
    private val callbackExecutor = Executors.newSingleThreadExecutor()

    private val discoveryListener: NsdManager.DiscoveryListener = NsdDiscoveryListener(this)
    private var isDiscoveryRunning = false

    private fun logger(): Logger = Logger

    fun resolveService(info: NsdServiceInfo, callback: (ResolveResult) -> Unit) {
        scope.launch {
            mutex.withLock {
                if (DeviceInfo.atLeastApi34) {
                    val name = "${info.serviceName}_${info.serviceType}"
                    val serviceCB = ServiceUpdateCallback(this@NsdDiscoveryManager, callback, name)
                    // putIfAbsent returns the callback already stored, or null. For example, two
                    // requests for name Printer and type _ipp._tcp share the key
                    // Printer__ipp._tcp, so the second is only logged and its callback is never
                    // invoked.
                    callbacks.putIfAbsent(name, serviceCB).let {
                        if (it != null) {
                            logger().log {
                                DebugThrowableEvent(
                                    "Callback already registered for $name. Skipping new registration.",
                                    null,
                                )
                            }
                        } else {
                            try {
                                withContext(dispatcher) {
                                    nsdManager.registerServiceInfoCallback(
                                        info,
                                        callbackExecutor,
                                        serviceCB
                                    )
                                }
                            } catch (exception: Exception) {
                                logger().log {
                                    WarningThrowableEvent("registerServiceInfoCallback failed for $name", exception)
                                }
                                // Dropping the entry lets a later request for the same key try
                                // registration again.
                                callbacks.remove(name)
                                callback(ResolveResult.ResolveError(0))
                            }
                        }
                    }
                } else {
                    try {
                        withContext(dispatcher) {
                            nsdManager.resolveService(info, NsdResolveListener(this@NsdDiscoveryManager, callback))
                        }
                    } catch (e: Exception) {
                        logger().log {
                            WarningThrowableEvent("resolveService failed for ${info.serviceName}", e)
                        }
                        callback(ResolveResult.ResolveError(0))
                    }
                }

            }
        }
    }

    suspend fun startServiceDiscovery(serviceType: ServiceType) {
        mutex.withLock {
            // The flag is checked under the mutex, so concurrent starts issue a single
            // discoverServices call.
            if (isDiscoveryRunning) {
                logger().log { DebugMessageEvent("startServiceDiscovery skipped: already running") }
                return
            }
            try {
                withContext(dispatcher) {
                    nsdManager.discoverServices(
                        serviceType.value,
                        NsdManager.PROTOCOL_DNS_SD,
                        discoveryListener,
                    )
                }
                // The flag is set only after the call returns, so a call that throws leaves it
                // false and a later start tries again.
                isDiscoveryRunning = true
            } catch (exception: Exception) {
                logger().log { WarningThrowableEvent("startServiceDiscovery(type=$serviceType) failed.", exception) }
            }
        }
    }

    // Lets non-suspending code unregister. It takes the mutex, which the suspend overload does not
    // take itself.
    fun unregisterServiceInfoCallbackAsync(callbackName: String, callback: NsdManager.ServiceInfoCallback) {
        scope.launch {
            mutex.withLock {
                unregisterServiceInfoCallback(callbackName, callback)
            }
        }
    }

    suspend fun unregisterServiceInfoCallback(callbackName: String, callback: NsdManager.ServiceInfoCallback) {
        try {
            withContext(dispatcher) {
                nsdManager.unregisterServiceInfoCallback(callback)
            }
        } catch (exception: Exception) {
            logger().log { WarningThrowableEvent("Unregistering callback for $callbackName failed:", exception) }
        }
        // The two-argument remove deletes the entry only if the name still maps to this callback,
        // so a newer registration under that name survives. It runs even when unregistering threw.
        callbacks.remove(callbackName, callback)
    }
}
