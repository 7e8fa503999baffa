package app.evsavan

import app.fiscal.model.FtScanRead

/**
 * One-time scan: maps scan statuses to `OneTimeSettings`.
 */
object ModeScanEventMapper : (FtScanRead) -> OneTimeSettings {
    /**
     * Never returns null, so every one-time result is emitted. ENDED_BY_USER yields Pending rather
     * than a failure.
     */
    override fun invoke(scanResult: FtScanRead): OneTimeSettings = when (scanResult.status) {
        FtScanRead.Status.SCANNED -> OneTimeSettings.Success(scanResult.scanResult)
        FtScanRead.Status.UNSUPPORTED_MODE -> OneTimeSettings.Failure.UnsupportedMode
        FtScanRead.Status.ENDED_BY_USER -> OneTimeSettings.Pending
        FtScanRead.Status.UNKNOWN,
        FtScanRead.Status.SCAN_ERROR,
        -> OneTimeSettings.Failure.GeneralFailure(null)

        FtScanRead.Status.UNSUPPORTED_CAMERA -> OneTimeSettings.Failure.UnsupportedCamera
        FtScanRead.Status.TIMEOUT -> OneTimeSettings.Failure.Timeout
    }
}
