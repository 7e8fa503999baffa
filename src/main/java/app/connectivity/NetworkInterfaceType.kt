package app.connectivity

/** The transport of the active network connection. */
enum class NetworkInterfaceType {
    ETHERNET,
    WIFI,
    MOBILE,
    NONE,
}
