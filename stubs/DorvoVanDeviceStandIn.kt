/*
 * A stand-in for the device object of the DorvoVan terminal's vendor SDK, which
 * app.sdk.DeviceProviderImpl creates and DorvoVanDeviceEngine installs, uninstalls and reboots
 * through. No such terminal is present here: every operation throws UnsupportedOperationException.
 * It holds only the members that the app calls. It is not the vendor SDK.
 */
package app.device

import android.content.Context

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
    override fun install(apkPath: String) = unavailable()

    override fun reset() = unavailable()

    override fun uninstall(packageName: String) = unavailable()

    private fun unavailable(): Nothing = throw UnsupportedOperationException("No DorvoVan terminal is present.")
}
