package app.peripherals.usb

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import aclasdriver.AclasScale
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.settings4.SettingsStoreImpl
import config.Setting.WeighingScaleMode.WeighingScaleOption
import device.api.ActivationSource
import fenvatec.FenvaTecSchema
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import sale.overview.usecase.MeasureWeightUseCase
import serial.ScaleConnection
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import weighing.ReadCasWeighingScaleUseCase
import weighing.ReadTelpoWeighingScaleUseCase

/**
 * The peripherals through the app's own readers: the terminal's scale when no scale answers (its
 * weight from home's Sales: WeighOnSaleScreenTest) and the detection of a device on the USB-RS232 line.
 */
@RunWith(AndroidJUnit4::class)
class PeripheralJobsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun clear() {
        AclasScale.weight = null
        ScaleConnection.peers.clear()
    }

    private fun measureWeight(): MeasureWeightUseCase {
        val settings = SettingsStoreImpl(ActivationSource(AndroidSqliteDriver(FenvaTecSchema, context, null)).result, Dispatchers.Unconfined)
        settings.setNotificationChannel(WeighingScaleOption.TELPO)
        val usb = UsbRs232DeviceManager(context, CoroutineScope(Dispatchers.IO), UsbRs232DeviceDetector())
        return MeasureWeightUseCase(ReadCasWeighingScaleUseCase(usb), ReadTelpoWeighingScaleUseCase(), settings)
    }

    @Test
    fun noWeightIsReadWhenNoScaleAnswers() = runBlocking {
        // The reader reports a scale that fails to open as a reading without a weight.
        assertEquals(MeasureWeightUseCase.WeightResult.Success(null), measureWeight()())
    }

    /** An object of a framework class that has no public constructor, as the system would hand it over. */
    private fun <T> allocate(type: Class<T>): T {
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return type.cast(unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type))
    }

    /** The connection to the USB device that the system lists under [name]. */
    private fun connection(name: String): ScaleConnection {
        val device = allocate(UsbDevice::class.java).also { ReflectionHelpers.setField(it, "mName", name) }
        return checkNotNull(ScaleConnection.create(device, allocate(UsbDeviceConnection::class.java)))
    }

    @Test
    fun aPosManagerAndAPinPadAreTold() = runBlocking {
        ScaleConnection.peers["/dev/bus/usb/001/002"] = ScaleConnection.posManager()
        ScaleConnection.peers["/dev/bus/usb/001/003"] = ScaleConnection.pinPad()

        val detector = UsbRs232DeviceDetector()
        assertEquals(DeviceKind.OperatingSystem.AndroidOs, detector.detectUsbRs232DeviceType(connection("/dev/bus/usb/001/002")))
        assertEquals(DeviceKind.OperatingSystem.LinuxOs, detector.detectUsbRs232DeviceType(connection("/dev/bus/usb/001/003")))
    }

    /**
     * From the start: the program's activities register its USB receiver; a POS manager plugged into the
     * USB-RS232 line (a PL2303 chip) is asked for, and once the user allows it, detected and told as connected.
     */
    @Test
    fun aPosManagerPluggedInIsDetectedOnceAllowed() {
        val device = allocate(UsbDevice::class.java).also {
            ReflectionHelpers.setField(it, "mName", "/dev/bus/usb/001/004")
            ReflectionHelpers.setField(it, "mVendorId", 1659)
            ReflectionHelpers.setField(it, "mProductId", 8963)
        }
        ScaleConnection.peers[device.deviceName] = ScaleConnection.posManager()
        shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
        launchLauncherActivity()

        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
        // The system's answer to the permission request once the user allows the device.
        context.sendBroadcast(Intent("com.example.peripherals.USB_PERMISSION").setPackage(context.packageName)
            .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true))
        awaitValue("the manager's detection") { ShadowToast.getTextOfLatestToast()?.takeIf { it == context.getString(R.string.manager_connected) } }
    }
}
