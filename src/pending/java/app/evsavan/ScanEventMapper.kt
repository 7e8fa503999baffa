package app.evsavan

import app.fiscal.model.FtScanResult

/**
 * Continuous scan: maps scan statuses to `OneTimeSettings`.
 */
object ScanEventMapper : (FtScanResult) -> OneTimeSettings? {
    /**
     * Returns null only for NEW_DATA_NOT_AVAILABLE, which MapNotNullCollector skips. ENDED_BY_USER
     * counts as Pending, not as a failure.
     */
    override fun invoke(scanResult: FtScanResult): OneTimeSettings? = when (scanResult.status) {
        FtScanResult.Status.SCANNED -> OneTimeSettings.Success(scanResult.scanResult)
        FtScanResult.Status.ENDED_BY_USER -> OneTimeSettings.Pending
        FtScanResult.Status.UNSUPPORTED_CAMERA -> OneTimeSettings.Failure.UnsupportedCamera
        FtScanResult.Status.TIMEOUT -> OneTimeSettings.Failure.Timeout
        FtScanResult.Status.SCANNER_NOT_OPENED,
        FtScanResult.Status.SCAN_ERROR,
        FtScanResult.Status.UNKNOWN,
        -> OneTimeSettings.Failure.GeneralFailure(null)

        // No new data: nothing is emitted
        FtScanResult.Status.NEW_DATA_NOT_AVAILABLE -> null
    }
}
