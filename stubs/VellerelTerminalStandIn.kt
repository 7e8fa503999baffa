/*
 * A stand-in for the device service that the Vellerel terminal's platform runs (see
 * stubs/VellerelServiceStandIn.kt): a run or test hands it to the binding of "com.usdk.apiservice" in
 * the place of the terminal's one. It answers from the terminal's [DeviceInfo] that it is given, keeps
 * the apps registered with it and the restarts asked of its device manager, and has no scanner. It is
 * not the vendor SDK.
 */
package aidl

import aidl.device.DeviceInfo
import aidl.device.UDeviceManager
import android.os.Bundle
import android.os.IBinder
import java.util.concurrent.CopyOnWriteArrayList

class VellerelTerminalStandIn(private val terminal: DeviceInfo, override val version: String) : UDeviceService.Stub() {

    /** The options of each app registered with the service, in order. */
    val registered = CopyOnWriteArrayList<Bundle>()

    /** How many times the terminal was asked to restart. */
    @Volatile
    var restarts = 0
        private set

    private val deviceManager = object : UDeviceManager.Stub() {
        override fun getDeviceInfo(): DeviceInfo = terminal

        override fun reboot() {
            restarts++
        }
    }

    override fun setLogOption(option: Bundle) = Unit

    override fun register(param: Bundle, token: IBinder) {
        registered += param
    }

    override fun getDeviceManager(): IBinder = deviceManager

    override fun getScanner(kind: Int): IBinder? = null
}
