/*
 * A stand-in for the DorvoVan terminal SDK's entry point (APIProxy and its device engine) and for the
 * native laser-scanner state (dorvovan.DdiScanner), which no registry serves. On a device that is not
 * a DorvoVan model there is no engine (the camera scanner then reports the engine as unavailable). On
 * a DorvoVan model the engine's scanner initialises at once and each scan delivers the code that a run
 * or test sets in [APIProxy.scanCode], or the timeout code -3 when none is set. It is not the vendor SDK.
 */
package com.dorvovan.oaf.apiv3

import android.content.Context
import app.device3.DeviceTypeDetector
import app.device3.TerminalModel
import com.dorvovan.oaf.apiv3.device.scanner.OnScannerListener
import com.dorvovan.oaf.apiv3.device.scanner.Scanner
import com.dorvovan.oaf.apiv3.device.scanner.ScannerCfgEntity

object APIProxy {

    /** The code that the next scan delivers; it is taken by that scan. */
    @Volatile
    var scanCode: String? = null

    class DeviceEngine(val scanner: Scanner)

    fun getDeviceEngine(context: Context): DeviceEngine? =
        if (DeviceTypeDetector.DEVICE_TYPE is TerminalModel.DorvoVanModel) DeviceEngine(StandInScanner) else null

    private object StandInScanner : Scanner {
        override fun closeDecoder() = Unit

        override fun decode(data: ByteArray, inWidth: Int, inHeight: Int): String? = null

        override fun stopScan() = Unit

        override fun initScanner(cfg: ScannerCfgEntity, listener: OnScannerListener) = listener.onInitResult(0)

        override fun startScan(timeout: Int, listener: OnScannerListener): Int {
            val code = scanCode.also { scanCode = null }
            if (code != null) listener.onScannerResult(0, code) else listener.onScannerResult(-3, null)
            return 0
        }
    }
}
