/*
 * Registers a DNS-SD service with NsdManager while holding the manager's mutex, so concurrent
 * registerService calls run one at a time and a set registered flag turns later calls into logged
 * no-ops.
 */
package app.discovery

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.LogEvent
import network.discovery.NetworkService

suspend fun NsdDiscoveryManager.registerService(
    port: Int,
    identifier: String,
    serviceType: NetworkService.ServiceType
): Unit = mutex.withLock {
    if (registered.value) {
        logger.log { LogEvent.debug("registerService skipped: already registered") }
        return@withLock
    }
    logger.log { LogEvent.debug("registerService(port=$port, identifier=$identifier)") }
    val info = NsdServiceInfo().apply {
        serviceName = "FiskalPro-$identifier"
        this.serviceType = serviceType.value
        this.port = port
    }

    logger.log { LogEvent.warning("registerService: $info") }

    try {
        // The platform call runs on the manager's dispatcher; if it throws, the exception is
        // logged and registered is set back to false so the check at the top lets a later call try
        // again.
        withContext(dispatcher) {
            nsdManager.registerService(
                info,
                NsdManager.PROTOCOL_DNS_SD,
                registrationListener
            )
        }
    } catch (e: Exception) {
        logger.log { LogEvent.warning("registerService(port=$port, identifier=$identifier) failed.", e) }
        registered.value = false
    }
}
