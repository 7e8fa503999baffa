package model

/**
 * A secondary device and the cashier's answer to its request to connect.
 */
data class PermissionResult(
    val deviceId: String,
    val status: PermissionStatus,
) {
    enum class PermissionStatus {
        PENDING,
        ALLOWED,
        DENIED,
    }
}
