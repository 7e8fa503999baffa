package app.device3

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.device.SmartDeviceImpl
import app.device.other.DeviceEngineFactory
import app.device.other.DorvoVanDeviceEngine
import app.serialnumber.SerialNumberLocalDataSource
import com.xinguodu.ddiinterface.Ddi
import download.DownloadResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/**
 * J147/J146: on a DorvoVan N86 (its build's manufacturer and model) the detector tells that model, the
 * platform engine is the vendor SDK's, the device's serial number is read through the SDK manager from
 * the terminal (the native interface's stand-in) and a restart reaches the terminal. The detected model
 * is fixed for a process, so this class runs in a sandbox of its own (its instrumented package differs
 * from the other tests') with a plain Application, whose start reads no model before the build is set.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class, instrumentedPackages = ["app.device3"])
class TerminalModelTest {

    @After
    fun stop() {
        Ddi.serialNumber = null
        SmartDeviceImpl.restarts = 0
    }

    @Test
    fun aDorvoVanTerminalIsDetectedAndItsSerialNumberReadThroughTheSdk() = runBlocking {
        ShadowBuild.setManufacturer("DorvoVan")
        ShadowBuild.setModel("N86")
        Ddi.serialNumber = "N8600012345"
        val application = ApplicationProvider.getApplicationContext<Application>()

        assertTrue(DeviceTypeDetector.DEVICE_TYPE.toString(), DeviceTypeDetector.DEVICE_TYPE is TerminalModel.DorvoVanModel.DorvoVanN86)
        val engine = DeviceEngineFactory.create(application)
        assertTrue(engine is DorvoVanDeviceEngine)
        assertEquals("N8600012345", SerialNumberLocalDataSource(application).getSerialNumber())
        assertEquals("N8600012345", engine.getSerialNumber())

        // A platform operation reaches the terminal through the SDK's device object.
        assertEquals(DownloadResult.Success, engine.reboot())
        assertEquals(1, SmartDeviceImpl.restarts)
    }
}
