/*
 * Discovery status: whether discovery is running and the set of services found, empty by default.
 */
package network.discovery

data class DiscoveryState(
    val isRunning: Boolean = false,
    val services: Set<NetworkService> = setOf()
)
