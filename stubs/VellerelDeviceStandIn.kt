/*
 * Stand-ins for the device manager and the scanner of the Vellerel terminal's vendor platform SDK
 * (see stubs/VellerelServiceStandIn.kt). No such terminal is present here: their proxies only throw
 * RemoteException; a device manager in this process answers through its [UDeviceManager.Stub]. Only the
 * members that the app calls. They are not the vendor SDK.
 */
package aidl.device

import aidl.unreachable
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException

/** What the terminal tells about itself. */
class DeviceInfo(
    val serialNumber: String?,
    val androidVersion: String?,
    val firmwareVersion: String?,
)

interface UDeviceManager : IInterface {

    @Throws(RemoteException::class)
    fun getDeviceInfo(): DeviceInfo?

    @Throws(RemoteException::class)
    fun reboot()

    /** The device manager's side: its binder hands itself out to a caller in the same process. */
    abstract class Stub : Binder(), UDeviceManager {
        init {
            attachInterface(this, "com.usdk.apiservice.aidl.device.UDeviceManager")
        }

        override fun asBinder(): IBinder = this
    }

    /** Carries calls to the device manager behind [remote]; there is none here. */
    class Proxy(private val remote: IBinder) : UDeviceManager {
        override fun asBinder(): IBinder = remote
        override fun getDeviceInfo(): DeviceInfo? = unreachable()
        override fun reboot() = unreachable()
    }
}
