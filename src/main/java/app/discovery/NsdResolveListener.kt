/*
 * Adapts NsdManager's resolve callbacks into ResolveResult values: each outcome is logged through
 * the manager's logger and then passed to the supplied callback, either as an error carrying the
 * platform error code or as the resolved service converted with toNsdService.
 */
package app.discovery

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.discovery.model.ResolveResult
import logging.LogEvent

class NsdResolveListener(
    private val manager: NsdDiscoveryManager,
    private val callback: (ResolveResult) -> Unit
) : NsdManager.ResolveListener {

    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        manager.logger.log(message = { LogEvent.warning("onResolveFailed: $errorCode", null) })
        callback(ResolveResult.ResolveError(code = errorCode))
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
        manager.logger.log(message = { LogEvent.warning("onServiceResolved: $serviceInfo") })
        callback(ResolveResult.ResolvedService(service = serviceInfo.toNsdService()))
    }
}
