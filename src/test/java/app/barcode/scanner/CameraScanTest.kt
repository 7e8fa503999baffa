package app.barcode.scanner

import android.content.Context
import android.hardware.Camera
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.scanning.errors.LocalBarcodeScannerImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import scan.OneTimeSettings
import scan.ScanSettings
import scanning.ScannerSession
import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.OtherDeviceScannerActivity
import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.ScanAction

/**
 * J144: a one-time scan with the device's camera, as login and sale ask for it through
 * LocalBarcodeScannerImpl. The camera activity's decoder reports the code to the scan's session.
 */
@RunWith(AndroidJUnit4::class)
class CameraScanTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun scanner(session: ScannerSession) = LocalBarcodeScannerImpl(OtherDeviceScanner(context, session), Dispatchers.IO)

    @Test
    fun aScannedCodeIsTheScansResult() = runBlocking {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val session = ScannerSession(context)

        val result = async(Dispatchers.IO) { scanner(session).enqueue(ScanSettings.OneTimeMode()).first { it !is OneTimeSettings.Scanning } }
        withTimeout(120_000) { while (ScannerSession.active !== session) Thread.sleep(10) }
        session.deliverResult(ScanAction.ScannedValue("8586000000019"))

        assertEquals("8586000000019", (withTimeout(120_000) { result.await() } as OneTimeSettings.Success).result)
        assertEquals(OtherDeviceScannerActivity::class.java.name, shadowOf(context as android.app.Application).nextStartedActivity.component?.className)
    }

    @Test
    fun withNoCameraTheEngineIsUnavailable() = runBlocking {
        val result = scanner(ScannerSession(context)).enqueue(ScanSettings.OneTimeMode()).first { it !is OneTimeSettings.Scanning }

        assertEquals(OneTimeSettings.Failure.EngineUnavailable, result)
    }
}
