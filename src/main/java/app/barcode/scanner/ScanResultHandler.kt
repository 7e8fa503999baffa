/*
 * Completes a suspended one-time scan from the engine's scanner callback. It stops the scanner,
 * then resumes the continuation with either the scanned text or an exception chosen by the result
 * code.
 */
package app.barcode.scanner

import app.scanning.errors.ScanAbortedException
import app.scanning.errors.ScanTimeoutException
import app.scanning.errors.ScannerBusyException
import app.scanning.errors.ScannerHardwareException
import app.scanning.errors.ScannerNotConnectedException
import app.scanning.errors.ScannerPermissionException
import com.dorvovan.oaf.apiv3.device.scanner.OnScannerListener
import com.dorvovan.oaf.apiv3.device.scanner.Scanner
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ScanResultHandler(
    private val continuation: Continuation<String>,
    private val scanner: Scanner
) : OnScannerListener {

    /**
     * Init results go to ScannerInitListener, so this handler ignores them.
     */
    override fun onInitResult(code: Int) = Unit

    override fun onScannerResult(
        code: Int,
        result: String?
    ) {
        // The scanner is stopped before the continuation resumes, so it is already idle when the
        // suspended flow continues.
        scanner.stopScan()
        when (code) {
            0 -> {
                // Code 0 with a null result is reported as ScannerHardwareException instead of
                // yielding a string.
                result?.let { continuation.resume(it) } ?: continuation.resumeWithException(
                    ScannerHardwareException
                )
            }

            -3 -> {
                continuation.resumeWithException(ScanTimeoutException)
            }

            -2 -> {
                continuation.resumeWithException(ScannerPermissionException)
            }

            -1 -> {
                continuation.resumeWithException(ScanAbortedException)
            }

            -2001 -> {
                continuation.resumeWithException(ScannerNotConnectedException)
            }

            else -> {
                // Any code not listed above, for example -5, becomes ScannerBusyException.
                continuation.resumeWithException(ScannerBusyException)
            }
        }
    }
}
