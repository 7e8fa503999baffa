package app.device.model

/** The connection type as the status report sends it, in [value]. */
enum class NetworkType(val value: Int) {
    NONE(0),
    ETHERNET(1),
    WIFI(2),
    MOBILE(3),
}
