/*
 * Drives LocalBarcodeScannerImpl's one-time scan three ways: through the camera activity with a
 * shadowed back camera, with no camera registered, and with a stub engine that throws right after
 * emitting Scanning. Each test takes the first state that is not Scanning as the scan's result and
 * checks it.
 */
package app.barcode.scanner

import android.content.Context
import android.hardware.Camera
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.scanning.errors.LocalBarcodeScannerImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import scan.OneTimeSettings
import scan.ScanSettings
import scan.ScanState
import scanning.ScannerSession
import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.OtherDeviceScannerActivity
import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.ScanAction

/**
 * A one-time scan with the device's camera, as login and sale ask for it through
 * LocalBarcodeScannerImpl. The camera activity's decoder reports the code to the scan's session.
 */
@RunWith(AndroidJUnit4::class)
class CameraScanTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * A fresh scanner is built around the given session on each call, so the test and the
     * activity's decoder work on the same ScannerSession.
     */
    private fun scanner(session: ScannerSession) = LocalBarcodeScannerImpl(OtherDeviceScanner(context, session), Dispatchers.IO)

    @Test
    fun aScannedCodeIsTheScansResult() = runBlocking {
        // Registers camera 0 as back-facing in the camera shadow; the second test registers none
        // and gets EngineUnavailable.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val session = ScannerSession(context)

        // The scan runs on IO so that this coroutine can go on to deliver the code; first skips
        // Scanning and returns the first terminal state.
        val result = async(Dispatchers.IO) { scanner(session).enqueue(ScanSettings.OneTimeMode()).first { it !is OneTimeSettings.Scanning } }
        // Polls every 10 ms, for at most 120 seconds, until this session is ScannerSession.active,
        // so the delivered value reaches the running scan.
        withTimeout(120_000) { while (ScannerSession.active !== session) Thread.sleep(10) }
        session.deliverResult(ScanAction.ScannedValue("8586000000019"))

        assertEquals("8586000000019", (withTimeout(120_000) { result.await() } as OneTimeSettings.Success).result)
        // The application shadow recorded the started activity, which must be the camera scanner
        // activity.
        assertEquals(OtherDeviceScannerActivity::class.java.name, shadowOf(context as android.app.Application).nextStartedActivity.component?.className)
    }

    @Test
    fun withNoCameraTheEngineIsUnavailable() = runBlocking {
        // No camera info is added here, so the engine reports itself unavailable rather than
        // scanning.
        val result = scanner(ScannerSession(context)).enqueue(ScanSettings.OneTimeMode()).first { it !is OneTimeSettings.Scanning }

        assertEquals(OneTimeSettings.Failure.EngineUnavailable, result)
    }

    /**
     * An engine's error other than the scanner's own (a ScanException, which ends its channel), thrown while the
     * collector still takes the Scanning state, is a failure too: it used to escape as the collector's exception.
     */
    @Test
    fun anEngineErrorWhileTheCollectorTakesTheScanningStateIsAFailure() = runBlocking {
        val error = IllegalStateException("The scanner's service died.")
        val engine = object : BarcodeScanner {
            override val supportedTypes = emptySet<ScanState>()
            override fun oneTimeScan(settings: ScanSettings.OneTimeMode) = flow { emit(OneTimeSettings.Scanning); throw error }
            override fun continuousScan(settings: ScanSettings.ContinuousSettings) = emptyFlow<OneTimeSettings>()
        }
        // The 500 ms delay on Scanning keeps the collector busy while the engine throws; the error
        // must come back as a GeneralFailure wrapping that same exception.
        val result = LocalBarcodeScannerImpl(engine, Dispatchers.IO).enqueue(ScanSettings.OneTimeMode())
            .onEach { if (it is OneTimeSettings.Scanning) delay(500) }.first { it !is OneTimeSettings.Scanning }

        assertEquals(OneTimeSettings.Failure.GeneralFailure(error), result)
    }
}
