package sk.aldatra.fiskalpromobile.android

import android.hardware.Camera
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaPlayer
import scanning.ScannerSession
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.ScanAction

/**
 * On the login screen the scan button scans a cashier's number with the device's camera, and
 * a cashier without a password is logged in to home.
 */
@RunWith(AndroidJUnit4::class)
class ScanLoginTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopApiStandIn(standIn)

    @Test
    fun aScannedCashierNumberLogsTheCashierIn() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        app.useActivatedDevice()
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            compose.syncCashiers(app)
            // The latest scan's session outlives its test (a static of the app's classes, which the tests share).
            val earlier = ScannerSession.active
            compose.onNodeWithText(app.text("scan_id_section")).performClick()
            val session = awaitValue("the camera scan") { ScannerSession.active?.takeIf { it !== earlier } }
            session.deliverResult(ScanAction.ScannedValue("2"))
            compose.waitForText(app.text("salesBoard"))
        }
    }
}
