package domain

import kotlinx.coroutines.flow.StateFlow
import network.discovery.DiscoveryState
import network.discovery.NetworkService

/**
 * Finds and announces the app's network services on the local network (DNS-SD); the state holds
 * whether a search runs and the services found so far. app.discovery.NsdDiscoveryManager does it
 * with Android's NsdManager.
 */
interface DiscoveryManager {

    val publicState: StateFlow<DiscoveryState>

    fun registerService(port: Int, type: NetworkService.ServiceType, identifier: String)

    fun unregisterService()

    suspend fun startServiceDiscovery(serviceType: NetworkService.ServiceType)

    fun stopServiceDiscovery()
}
