/*
 * Wraps the scanner-start status. Each ScanOpenStatus carries a short id, and UNKNOWN uses -1.
 */
package app.fiscal.model

/**
 * Запустить сканнер
 */
data class FtScanOpen(
    val status: ScanOpenStatus,
) {
    enum class ScanOpenStatus(val id: Short) {
        UNKNOWN(-1),
        SCAN_STARTED(0),
        UNSUPPORTED_MODE(1),
        UNSUPPORTED_CAMERA(2),
        SCAN_START_FAILED(3),
        ;

        companion object
    }
}
