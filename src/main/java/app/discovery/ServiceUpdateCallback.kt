/*
 * Follows one named service through NsdManager's service info callbacks and reports a single
 * resolution outcome to the supplied callback. The first update with a usable host becomes a
 * ResolvedService, after which this callback unregisters itself on the manager's scope; a loss
 * before that point becomes a ResolveError with code 0. A failed registration and an
 * unregistration both remove the service name's entry from the manager's callbacks map.
 */
package app.discovery

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.discovery.model.ResolveResult
import kotlinx.coroutines.launch
import logging.LogEvent

class ServiceUpdateCallback(
    private val manager: NsdDiscoveryManager,
    private val callback: (ResolveResult) -> Unit,
    private val serviceName: String
) : NsdManager.ServiceInfoCallback {

    /**
     * Set by the first usable update; from then on, lost and updated events no longer reach the
     * callback.
     */
    var hasResolved: Boolean = false

    override fun onServiceInfoCallbackRegistrationFailed(errorCode: Int) {
        manager.logger.log { LogEvent.error("onServiceInfoCallbackRegistrationFailed for $serviceName: $errorCode") }
        callback(ResolveResult.ResolveError(code = errorCode))
        manager.callbacks.remove(serviceName) // Clean up failed registration
    }

    override fun onServiceInfoCallbackUnregistered() {
        manager.logger.log { LogEvent.warning("onServiceInfoCallbackUnregistered for $serviceName") }
        manager.callbacks.remove(serviceName)
    }

    override fun onServiceLost() {
        manager.logger.log { LogEvent.warning("onServiceLost callback received for $serviceName.") }
        // If we get this before resolving, treat it as a resolution failure.
        if (!hasResolved) {
            callback(ResolveResult.ResolveError(code = 0))
        }
    }

    override fun onServiceUpdated(updatedServiceInfo: NsdServiceInfo) {
        manager.logger.log { LogEvent.warning("onServiceUpdated for $serviceName: $updatedServiceInfo") }

        if (!hasResolved) {
            // We consider the service "resolved" when we get the first update that contains
            // a host address.
            if (updatedServiceInfo.hostAddressOf() != "-") {
                manager.logger.log { LogEvent.warning("First valid update for $serviceName. Treating as resolved.") }
                hasResolved = true
                callback(ResolveResult.ResolvedService(service = updatedServiceInfo.toNsdService()))

                // Unregister after the first successful resolution.
                manager.logger.log { LogEvent.warning("Unregistering callback for $serviceName.") }
                // Unregistering is launched as a coroutine on the manager's scope rather than done
                // inline in this callback, passing both the service name and this instance to the
                // manager.
                manager.scope.launch {
                    manager.unregisterServiceInfoCallbackAsync(
                        serviceName,
                        this@ServiceUpdateCallback
                    )
                }
            } else {
                manager.logger.log { LogEvent.warning("onServiceUpdated for $serviceName received, host not yet available.") }
            }
        } else {
            // We have already resolved the service, ignore subsequent updates.
            manager.logger.log { LogEvent.warning("Ignoring subsequent onServiceUpdated for $serviceName.") }
        }
    }

}
