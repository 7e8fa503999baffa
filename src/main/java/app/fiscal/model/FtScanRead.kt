/*
 * Holds a scan-read status and the scanned text. Each ScanReadStatus carries a short id, and
 * UNKNOWN uses -1.
 */
package app.fiscal.model

data class FtScanRead(
    val status: ScanReadStatus,
    val scanResult: String,
) {
    enum class ScanReadStatus(val id: Short) {
        UNKNOWN(-1),
        SCANNED(0),
        UNSUPPORTED_MODE(1),
        UNSUPPORTED_CAMERA(2),
        SCAN_ERROR(3),
        TIMEOUT(4),
        ENDED_BY_USER(5),
        ;

        companion object
    }
}
