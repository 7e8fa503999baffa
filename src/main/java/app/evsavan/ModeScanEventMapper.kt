/*
 * Translates a one-time scan read result into OneTimeSettings; every status yields a value, so
 * nothing is dropped when this runs inside MapNotNullCollector.
 */
package app.evsavan

import app.fiscal.model.FtScanRead
import scan.OneTimeSettings

/**
 * One-time scan: maps scan statuses to `OneTimeSettings`.
 */
object ModeScanEventMapper : (FtScanRead) -> OneTimeSettings {
    override fun invoke(scanResult: FtScanRead): OneTimeSettings = when (scanResult.status) {
        FtScanRead.ScanReadStatus.SCANNED -> OneTimeSettings.Success(scanResult.scanResult)
        FtScanRead.ScanReadStatus.UNSUPPORTED_MODE -> OneTimeSettings.Failure.UnsupportedMode
        // A scan ended by the user is reported as Pending, not as a failure.
        FtScanRead.ScanReadStatus.ENDED_BY_USER -> OneTimeSettings.Pending
        // Unknown and error statuses collapse into one general failure with no detail.
        FtScanRead.ScanReadStatus.UNKNOWN,
        FtScanRead.ScanReadStatus.SCAN_ERROR,
        -> OneTimeSettings.Failure.GeneralFailure(null)

        FtScanRead.ScanReadStatus.UNSUPPORTED_CAMERA -> OneTimeSettings.Failure.UnsupportedCamera
        FtScanRead.ScanReadStatus.TIMEOUT -> OneTimeSettings.Failure.Timeout
    }
}
