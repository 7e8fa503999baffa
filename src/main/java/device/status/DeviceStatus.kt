package device.status

enum class DeviceStatus(val value: Byte) {

    /**
     * Byte.MIN_VALUE is outside every other value, so UNKNOWN only matches an explicitly unknown
     * byte.
     */
    UNKNOWN(Byte.MIN_VALUE),
    DETECTION_INIT(5),
    CAS_WEIGHING_SCALE_IDLE(0x06),
    CAS_WEIGHING_SCALE_BUSY(0x15),
    CAS_WEIGHING_SCALE_MEASURE(0x11),
    ANDROID_POS_READY(-1),
    PIN_PAD_READY(-2);

    /**
     * Every status but UNKNOWN names a byte that a device is expected to echo.
     */
    val isSpecified: Boolean
        get() = this != UNKNOWN

    /**
     * The status byte as it goes on the line, one byte.
     */
    val asAsciiBytes: ByteArray
        get() = byteArrayOf(value)

    companion object {
        // Falls back to UNKNOWN when no entry carries the given value
        @JvmStatic
        fun find(b: Byte): DeviceStatus {
            val device = DeviceStatus.entries
            val result = device.find { it.value == b }
            return result ?: DeviceStatus.UNKNOWN
        }
    }
}
