/*
 * Holds one discovered network device's serial number and host address for the device list.
 */
package pairdevice

data class DiscoveredService(
    val serialNumber: String,
    val ip: String
)
