/*
 * Translates continuous scan results into OneTimeSettings, returning null for statuses that should
 * produce no emission so MapNotNullCollector skips them.
 */
package app.evsavan

import app.fiscal.model.FtScanResult
import scan.OneTimeSettings

/**
 * Continuous scan: maps scan statuses to `OneTimeSettings`.
 */
object ScanEventMapper : (FtScanResult) -> OneTimeSettings? {
    override fun invoke(scanResult: FtScanResult): OneTimeSettings? = when (scanResult.status) {
        FtScanResult.ScanResultStatus.SCANNED -> OneTimeSettings.Success(scanResult.scanResult)
        FtScanResult.ScanResultStatus.ENDED_BY_USER -> OneTimeSettings.Pending
        FtScanResult.ScanResultStatus.UNSUPPORTED_CAMERA -> OneTimeSettings.Failure.UnsupportedCamera
        FtScanResult.ScanResultStatus.TIMEOUT -> OneTimeSettings.Failure.Timeout
        // A scanner that is not open is reported like any other error, as a general failure
        // without detail.
        FtScanResult.ScanResultStatus.SCANNER_NOT_OPENED,
        FtScanResult.ScanResultStatus.SCAN_ERROR,
        FtScanResult.ScanResultStatus.UNKNOWN,
        -> OneTimeSettings.Failure.GeneralFailure(null)

        // No new data: nothing is emitted
        FtScanResult.ScanResultStatus.NEW_DATA_NOT_AVAILABLE -> null
    }
}
