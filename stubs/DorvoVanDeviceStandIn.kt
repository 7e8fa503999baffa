/*
 * A stand-in for the device object of the DorvoVan terminal's vendor SDK, which
 * app.sdk.DeviceProviderImpl creates and DorvoVanDeviceEngine installs, uninstalls and reboots
 * through. No such terminal is present here. On a DorvoVan model (as the app detects it) it keeps
 * what it is asked to do: the APK files installed, the packages uninstalled and the restarts, which
 * a run or test reads; on any other device every operation throws UnsupportedOperationException.
 * It holds only the members that the app calls. It is not the vendor SDK.
 */
package app.device

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

/** The terminal's system operations. */
interface SmartDevice {
    /** Installs or updates the application in the APK file at [apkPath]. */
    fun install(apkPath: String)

    /** Restarts the terminal. */
    fun reset()

    fun uninstall(packageName: String)
}

/** Created reflectively from the application context. */
class SmartDeviceImpl private constructor(context: Context) : SmartDevice {
    override fun install(apkPath: String) {
        terminal().installed += apkPath
    }

    override fun reset() {
        terminal().restarts++
    }

    override fun uninstall(packageName: String) {
        terminal().uninstalled += packageName
    }

    private fun terminal(): Companion = if (app.device3.DeviceTypeDetector.DEVICE_TYPE is app.device3.TerminalModel.DorvoVanModel) {
        Companion
    } else {
        throw UnsupportedOperationException("No DorvoVan terminal is present.")
    }

    /** What the terminal was asked to do. */
    companion object {
        val installed: MutableList<String> = CopyOnWriteArrayList()
        val uninstalled: MutableList<String> = CopyOnWriteArrayList()

        @Volatile
        var restarts: Int = 0
    }
}
