/*
 * Describes a discovered network service by name, type, host, port and secured flag.
 */
package network.discovery

data class NetworkService(
    val name: String,
    val type: ServiceType,
    val host: String,
    val port: Int,
    val isSecured: Boolean,
) {
    /**
     * Each constant holds a DNS-SD style service type string.
     */
    enum class ServiceType(val value: String) {
        UNKNOWN(""),
        BEFORE_ACTIVATION_SEARCH_DEVICE("_before-activation-search-device._tcp."),
        MOBILE_WAITER_SEARCH_DEVICE("_mobile-waiter-search-device._tcp.")
        ;

        companion object
    }
}
