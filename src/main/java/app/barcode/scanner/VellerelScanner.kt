/*
 * Runs one-shot scans through a remote scanner obtained from VellerelDevice and turns its listener
 * callback into a suspending flow; continuous scanning is reported as unsupported.
 */
package app.barcode.scanner

import android.content.Context
import android.os.Bundle
import app.device3.DeviceTypeDetector
import scan.OneTimeSettings
import scan.ScanSettings
import scan.ScanSettings.ContinuousSettings
import scan.ScanSettings.OneTimeMode
import scan.ScanState
import scan.ScannerType
import app.scanning.errors.EngineUnavailableException
import kotlin.coroutines.suspendCoroutine
import kotlin.time.DurationUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import vellerel.VellerelDevice
import remote.RemoteScanner

class VellerelScanner(private val context: Context) : BarcodeScanner {
    override fun oneTimeScan(settings: OneTimeMode): Flow<OneTimeSettings> {
        return flow {
            emit(OneTimeSettings.Scanning)

            val scanner = initScannerEngine(settings)

            val scanConfig = Bundle().apply {
                // The duration is truncated to whole seconds, so 2.5 s becomes 2 and anything
                // under a second becomes 0.
                putInt("timeout", settings.timeout.toInt(DurationUnit.SECONDS))
            }

            val data = suspendCoroutine<String> { continuation ->
                scanner.startScan(scanConfig, ScanListenerStub(continuation))
            }

            // Reached only when ScanListenerStub resumed with a barcode; its exception cases are
            // rethrown by suspendCoroutine and end the flow.
            emit(OneTimeSettings.Success(data))
        }
    }
    override fun continuousScan(settings: ContinuousSettings): Flow<OneTimeSettings.Failure.Unsupported> {
        return flow {
            emit(OneTimeSettings.Failure.Unsupported)
        }
    }

    private suspend fun initScannerEngine(settings: ScanSettings): RemoteScanner {
        // The front camera selects id 0 and every other scanner type selects 1; a null scanner
        // becomes EngineUnavailableException naming the device.
        val scanId = if (settings.scannerType == ScannerType.FRONT_CAMERA) 0 else 1
        return VellerelDevice.getScanner(context, scanId)
            ?: throw EngineUnavailableException(DeviceTypeDetector.deviceName())
    }

    override val supportedTypes: Set<ScanState> = setOf(ScanState.Running)
}
