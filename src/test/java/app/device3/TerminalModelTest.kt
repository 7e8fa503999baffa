package app.device3

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import app.device.SmartDeviceImpl
import com.xinguodu.ddiinterface.Ddi
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import sk.aldatra.fiskalpromobile.android.AppOperationsRunTest
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.ApiStandIn

/**
 * From the program's start on a DorvoVan N86 (its build's manufacturer and model, set before the
 * Application's onCreate): the start detects the model and stores the serial number that the vendor SDK reads
 * from the terminal (the native interface's stand-in); the runtime app management's Run now removes the
 * planned package through the SDK's device object and its reboot dialog restarts the terminal. The detected
 * model is fixed for a process, so this class runs in a sandbox of its own (its instrumented package differs
 * from the other tests').
 */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [TerminalModelTest.DorvoVanStart::class], instrumentedPackages = ["app.device3"])
class TerminalModelTest {

    /** The terminal's build and the serial number its SDK reads, before the program's start runs. */
    @Implements(value = ClientContext::class, isInAndroidSdk = false)
    class DorvoVanStart : ShadowApplication() {
        @RealObject
        private lateinit var app: ClientContext

        @Implementation
        fun onCreate() {
            Ddi.serialNumber = "N8600012345"
            app.startOnTerminal("DorvoVan", "N86")
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn

    private val app: FiskalProMobileApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        standIn = startApiStandIn()
    }

    @After
    fun stop() {
        WorkManager.getInstance(app).cancelAllWork().result.get()
        AppOperationsRunTest.resetWorkManager()
        stopApiStandIn(standIn)
        Ddi.serialNumber = null
        SmartDeviceImpl.restarts = 0
        SmartDeviceImpl.uninstalled.clear()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun dropEarlierWorkManager() = AppOperationsRunTest.resetWorkManager()
    }

    @Test
    fun aDorvoVanTerminalStartsWithItsSdksSerialNumberAndRunsThePlannedRemovalAndRebootThroughTheSdk() {
        val preferences = app.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        assertEquals("N8600012345", awaitValue("the start's serial number") { preferences.getString("serial_number", null) })
        assertTrue(DeviceTypeDetector.DEVICE_TYPE.toString(), DeviceTypeDetector.DEVICE_TYPE is TerminalModel.DorvoVanModel.DorvoVanN86)

        // The stand-in server's activated device plans the removal of an installed package.
        standIn.planRemoval(app, app.packageName)
        compose.runNowAndReboot(app, { SmartDeviceImpl.restarts }) {
            awaitValue("the removal at the terminal") { SmartDeviceImpl.uninstalled.singleOrNull() }
            assertEquals(app.packageName, SmartDeviceImpl.uninstalled.single())
        }
    }
}
