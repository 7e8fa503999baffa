package app.discovery

import android.net.nsd.NsdServiceInfo
import app.flow.DeviceInfo
import network.discovery.NetworkService
import network.discovery.NetworkService.ServiceType

/**
 * Names lose the "FiskalPro-" prefix that discovery filters on. Types match ignoring a leading or
 * trailing dot, and an unmatched type becomes UNKNOWN.
 */
fun NsdServiceInfo.toNsdService(): NetworkService {
    return NetworkService(
        name = serviceName.removePrefix("FiskalPro-"),
        type = serviceType
            .removePrefix(".")
            .removeSuffix(".")
            .let { normalized ->
                ServiceType.entries.firstOrNull { it.value.removePrefix(".").removeSuffix(".") == normalized }
            }
            ?: ServiceType.UNKNOWN,
        host = hostAddressOf(),
        port = port,
        isSecured = attributes["secure"]?.let { String(it) } == "1",
    )
}

/**
 * Only the first address is used, and "-" stands in when there is none.
 */
internal fun NsdServiceInfo.hostAddressOf(): String =
    if (DeviceInfo.atLeastApi34) {
        hostAddresses.firstOrNull()?.hostAddress
    } else {
        @Suppress("DEPRECATION") host?.hostAddress
    } ?: "-"
