package app.device3

import aidl.VellerelTerminalStandIn
import aidl.device.DeviceInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import app.download.model.Operation
import kotlinx.coroutines.runBlocking
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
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
import vellerel.VellerelDeviceConnection

/**
 * From the program's start on a Vellerel A8, whose platform's device service (the stand-in) the
 * binding of "com.usdk.apiservice" reaches: the start detects the model, binds the service, registers with
 * it and stores the serial number that its device manager reads from the terminal. A removal that the
 * terminal's restart interrupted (in progress, its package gone) is done when the runtime app management
 * runs, and its reboot dialog restarts the terminal through the service. The detected model is fixed for a
 * sandbox, so this class runs in one of its own (its instrumented packages differ from the other tests').
 */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [VellerelTerminalTest.VellerelStart::class], instrumentedPackages = ["app.device3", "vellerel"])
class VellerelTerminalTest {

    /** The terminal's build and its device service, before the program's start runs. */
    @Implements(value = ClientContext::class, isInAndroidSdk = false)
    class VellerelStart : ShadowApplication() {
        @RealObject
        private lateinit var app: ClientContext

        @Implementation
        fun onCreate() {
            terminal = VellerelTerminalStandIn(DeviceInfo("A8000054321", "9", "A8.2.1"), "3.1")
            val service = Intent("com.usdk.apiservice").setPackage("com.usdk.apiservice")
            setComponentNameAndServiceForBindServiceForIntent(service, ComponentName("com.usdk.apiservice", "com.usdk.apiservice.DeviceService"), terminal)
            app.startOnTerminal("Vellerel", "A8")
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
    }

    companion object {
        lateinit var terminal: VellerelTerminalStandIn

        @JvmStatic
        @BeforeClass
        fun dropEarlierWorkManager() = AppOperationsRunTest.resetWorkManager()
    }

    @Test
    fun aVellerelTerminalStartsWithItsServicesSerialNumberAndRestartsThroughTheService() {
        val preferences = app.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        assertEquals("A8000054321", awaitValue("the start's serial number") { preferences.getString("serial_number", null) })
        assertTrue(DeviceTypeDetector.DEVICE_TYPE.toString(), DeviceTypeDetector.DEVICE_TYPE is TerminalModel.VellerelModel.VellerelA8)
        assertTrue(VellerelDeviceConnection.INSTANCE in shadowOf(app).boundServiceConnections)
        assertTrue(terminal.registered.first().getBoolean("useEpayModule"))

        // The stand-in server's activated device plans the removal of a package installed on the terminal.
        val planned = "com.example.planned"
        shadowOf(app.packageManager).installPackage(
            PackageInfo().apply {
                packageName = planned
                longVersionCode = 1
                applicationInfo = ApplicationInfo().apply { packageName = planned }
            },
        )
        val operation = standIn.planRemoval(app, planned)
        // A run that the terminal's restart interrupted: the removal stayed in progress, and its package is gone.
        runBlocking { app.component.appOperationsRepository.updateBillItem(operation.operationId, Operation.AppOperationStatus.IN_PROGRESS, null) }
        shadowOf(app.packageManager).deletePackage(planned)

        compose.runNowAndReboot(app, { terminal.restarts })
    }
}
