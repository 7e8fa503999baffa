/*
 * Holds a scan-result status and the scanned text. ScanResultStatus ids skip 1, UNKNOWN uses -1,
 * and ids 6 and 7 mark no scanner or no new data.
 */
package app.fiscal.model

/**
 * Получить результат сканирования
 */
data class FtScanResult(
    val status: ScanResultStatus,
    val scanResult: String,
) {
    enum class ScanResultStatus(val id: Short) {
        UNKNOWN(-1),
        SCANNED(0),
        UNSUPPORTED_CAMERA(2),
        SCAN_ERROR(3),
        TIMEOUT(4),
        ENDED_BY_USER(5),
        SCANNER_NOT_OPENED(6),
        NEW_DATA_NOT_AVAILABLE(7),
        ;

        companion object
    }
}
