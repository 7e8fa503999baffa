/*
 * Holds one discovered service: display name, ip and port.
 */
package connection

data class DiscoveredServiceUiState(
    val name: String,
    val ip: String,
    val port: Int,
)
