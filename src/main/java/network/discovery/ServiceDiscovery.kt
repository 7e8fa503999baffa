package network.discovery

import domain.DiscoveryManager
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's view of service discovery: announcing this device's service, searching for the others
 * and following what the search finds, through the [DiscoveryManager].
 */
class ServiceDiscovery(private val manager: DiscoveryManager) {

    fun registerService(port: Int, type: NetworkService.ServiceType, id: String) =
        manager.registerService(port, type, id)

    fun unregisterService() = manager.unregisterService()

    suspend fun startSearch(type: NetworkService.ServiceType) = manager.startServiceDiscovery(type)

    fun stopSearch() = manager.stopServiceDiscovery()

    fun observeServices(): StateFlow<DiscoveryState> = manager.publicState
}
