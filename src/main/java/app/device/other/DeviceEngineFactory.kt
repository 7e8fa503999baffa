package app.device.other

import android.content.Context
import app.device3.DeviceTypeDetector
import app.device3.TerminalModel

/**
 * Creates the engine for the model that [DeviceTypeDetector] found: the vendor platform's engine on a
 * Vellerel or DorvoVan terminal, the PackageInstaller engine on any other Android device (RockChip
 * included), and the fallback engine where the tree has none (PAX).
 */
object DeviceEngineFactory {

    fun create(context: Context): DeviceEngine = when (DeviceTypeDetector.DEVICE_TYPE) {
        is TerminalModel.VellerelModel -> VellerelDeviceEngine(context)
        is TerminalModel.DorvoVanModel -> DorvoVanDeviceEngine(context)
        is TerminalModel.OtherModel -> OtherAndroidDeviceEngine(context)
        is TerminalModel.PaxModel -> UnknownDeviceEngine()
    }
}
