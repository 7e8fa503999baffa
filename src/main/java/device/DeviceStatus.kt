package device

/**
 * The trust state of a secondary device as the host stores it: a new device waits as PENDING until
 * the cashier allows or denies it. [number] is the value kept in the trusted device table.
 */
enum class DeviceStatus(val number: Int) {
    PENDING(0),
    ALLOWED(1),
    DENIED(2),
}
