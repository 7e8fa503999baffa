/*
 * Turns the engine's init callback into the result of the suspended initScanner call. Code 0
 * resumes with the scanner given at construction, and any other code resumes with
 * EngineUnavailableException naming the device.
 */
package app.barcode.scanner

import app.device3.DeviceTypeDetector
import app.scanning.errors.EngineUnavailableException
import com.dorvovan.oaf.apiv3.device.scanner.OnScannerListener
import com.dorvovan.oaf.apiv3.device.scanner.Scanner
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ScannerInitListener(
    private val callback: Continuation<Scanner>,
    private val scanner: Scanner
) : OnScannerListener {

    override fun onInitResult(code: Int) {
        when (code) {
            0 -> callback.resume(scanner)

            else -> {
                val deviceType = DeviceTypeDetector.deviceName()
                callback.resumeWithException(
                    EngineUnavailableException(deviceType)
                )
            }
        }
    }

    /**
     * DorvoVanDeviceScanner passes a different listener to startScan, so scan results are ignored
     * here.
     */
    override fun onScannerResult(code: Int, result: String?) = Unit
}
