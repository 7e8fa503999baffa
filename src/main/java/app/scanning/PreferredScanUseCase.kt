/*
 * Chooses a scanner from stored settings and exposes its scan states as a PreferredScanFlow. On
 * each collection it reads the scanner input and the scanning mode on the injected dispatcher. It
 * then picks a scanner and a camera type, and starts either a continuous or a one-time scan whose
 * states it forwards.
 */
package app.scanning

import app.lorrerel.api.LorreRelRepository
import app.evsavan.NativeProtocolBarcodeScanner
import app.settings4.SettingsStore
import app.transfer.TransferListener
import config.Setting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import scan.ScanSettings
import scan.ScannerType

class PreferredScanUseCase(
    private val scannerInputFlow: CoroutineDispatcher,
    private val backCamera: LorreRelRepository,
    private val frontCamera: NativeProtocolBarcodeScanner,
    private val scanner: SettingsStore,
    val scanningController: TransferListener,

    ) {
    operator fun invoke(
        forceOneTime: Boolean,
        continuous: Boolean,
    ): PreferredScanFlow {
        val scanFlow = flow {
            val scannerInput = withContext(scannerInputFlow) { scanner.sortOrder }
            val cameraConfig = when (scannerInput) {
                Setting.ScannerInput.ScannerInputOption.MANAGER -> frontCamera
                else -> backCamera
            }
            // The when covers all three options with no else, so adding a new option will not
            // compile until it is mapped here. For example, MANAGER selects frontCamera but uses
            // BACK_CAMERA.
            val cameraType = when (scannerInput) {
                Setting.ScannerInput.ScannerInputOption.FRONT -> ScannerType.FRONT_CAMERA
                Setting.ScannerInput.ScannerInputOption.REAR -> ScannerType.BACK_CAMERA
                Setting.ScannerInput.ScannerInputOption.MANAGER -> ScannerType.BACK_CAMERA
            }
            val scanningMode = withContext(scannerInputFlow) { scanner.getTokenPolicy() }
            // Continuous scanning only when the setting asks for it and a single scan is not forced
            val settingsFlow = if (!forceOneTime && scanningMode == Setting.ScanningMode.ScanningModeOption.CONTINUOUS) {
                cameraConfig.cancel(ScanSettings.ContinuousSettings(cameraType))
            } else {
                cameraConfig.enqueue(ScanSettings.OneTimeMode(cameraType))
            }
            emitAll(settingsFlow)
        }
        // The continuous argument only controls reporting to the controller in PreferredScanFlow.
        // It is separate from the stored scanning mode read above.
        return PreferredScanFlow(scanFlow, continuous, this)
    }


}
