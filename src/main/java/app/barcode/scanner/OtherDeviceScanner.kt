/*
 * Runs camera scans through OtherDeviceScannerActivity, launched by ScannerLauncher, and turns the
 * ScanAction stream it returns into OneTimeSettings. One-time and continuous requests share scan.
 * That function emits Scanning, picks a camera index by facing, packs the settings into Intent
 * extras and collects the launcher's flow. Scanned values become Success, and every other action
 * cancels the flow with an exception from app.scanning.errors. The activity is finished when
 * collection throws and again when the flow closes.
 */
package app.barcode.scanner

import android.content.Context
import android.content.Intent
import android.hardware.Camera
import app.device3.DeviceTypeDetector
import app.scanning.errors.EngineUnavailableException
import app.scanning.errors.ScanAbortedException
import app.scanning.errors.ScanTimeoutException
import app.scanning.errors.ScannerNotConnectedException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import scan.OneTimeSettings
import scan.OneTimeSettings.Scanning
import scan.OneTimeSettings.Success
import scan.ScanSettings
import scan.ScanState
import scan.ScannerType
import scanning.ScannerLauncher
import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.OtherDeviceScannerActivity
import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.ScanAction

internal class OtherDeviceScanner(
    private val context: Context,
    private val scanBackend: ScannerLauncher
) : BarcodeScanner {

    override val supportedTypes = setOf(ScanState.Running, ScanState.Stopped)

    override fun oneTimeScan(
        mode: ScanSettings.OneTimeMode
    ): Flow<OneTimeSettings> = scan(mode)

    override fun continuousScan(
        settings: ScanSettings.ContinuousSettings
    ): Flow<OneTimeSettings> = scan(settings)


    private fun scan(settings: ScanSettings) = callbackFlow<OneTimeSettings> {
        send(Scanning)
        // With no cameras the index is null, and the elvis branch below fails the flow with
        // EngineUnavailableException.
        val cameraId = if (Camera.getNumberOfCameras() != 0) {
            val cameraFacing =
                when (settings.scannerType) {
                    ScannerType.FRONT_CAMERA -> Camera.CameraInfo.CAMERA_FACING_FRONT
                    ScannerType.BACK_CAMERA -> Camera.CameraInfo.CAMERA_FACING_BACK
                }
            var cameraId = 0 // default position

            // The first camera whose facing matches wins. If none matches, index 0 is kept, so a
            // device with only a back camera uses 0 even when the front camera is requested.
            for (i in 0 until Camera.getNumberOfCameras()) {
                val cameraInfo = Camera.CameraInfo()
                Camera.getCameraInfo(i, cameraInfo)
                if (cameraInfo.facing == cameraFacing) {
                    cameraId = i
                    break
                }
            }
            cameraId
        } else null

        // let returns the Unit from awaitClose, so the elvis branch runs only when cameraId is
        // null.
        cameraId?.let {
            val intent =
                Intent(
                    context,
                    OtherDeviceScannerActivity::class.java
                )
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).apply {
                        putExtra("SCAN_CAMERA_ID", it)
                        // Sent in whole milliseconds, so 1.5 s becomes 1500, unlike the seconds
                        // used by DorvoVanDeviceScanner.
                        putExtra(
                            "TIMEOUT", settings.timeout.inWholeMilliseconds
                        )
                        // true for OneTimeMode and false for ContinuousSettings, which also adds
                        // the interval below.
                        putExtra(
                            "ONE_TIME_MODE_ENABLED", settings is ScanSettings.OneTimeMode
                        )
                        if (settings is ScanSettings.ContinuousSettings) {
                            putExtra(
                                "CONTINUOUS_MODE_SCAN_CODE_INTERVAL",
                                settings.scanCodeInterval.inWholeMilliseconds
                            )
                        }
                    }

            // collect suspends until the launcher's flow ends. A cancel from the collector
            // surfaces here as an exception, so the activity is finished before the error is
            // rethrown.
            try {
                scanBackend.startScan(intent).collect(OtherDeviceResultCollector(this))
            } catch (e: Throwable) {
                scanBackend.finishActivity()
                throw e
            }
            // After a normal end of the launcher's flow, this keeps the flow open until the
            // consumer cancels, then finishes the activity.
            awaitClose { scanBackend.finishActivity() }
        } ?: cancel(
            EngineUnavailableException(DeviceTypeDetector.deviceName())
        )
    }

    /**
     * Maps each ScanAction onto the producer: a scanned value is sent as Success, and each of the
     * other three actions cancels it with its own exception.
     */
    private class OtherDeviceResultCollector(
        private val producer: ProducerScope<OneTimeSettings>
    ) : FlowCollector<ScanAction> {

        override suspend fun emit(value: ScanAction) {
            when (value) {
                is ScanAction.ScannedValue -> {
                    producer.send(
                        Success(value.value)
                    )
                }

                is ScanAction.BackPressedAction -> {
                    // A back press is reported as ScannerNotConnectedException.
                    producer.cancel(ScannerNotConnectedException)
                }

                is ScanAction.ResetAction -> {
                    // A reset is reported as ScanTimeoutException.
                    producer.cancel(ScanTimeoutException)
                }

                ScanAction.CloseAction -> {
                    producer.cancel(ScanAbortedException)
                }
            }
        }
    }
}
