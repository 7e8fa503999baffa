/*
 * Runs barcode scans over the native protocol client and exposes the results as OneTimeSettings
 * flows. Both entry points map the app's scanner type to the protocol's camera value, build a cold
 * flow that talks to the client when collected, and wrap it with the matching status mapper.
 * enqueue sends a single read command, while cancel runs the continuous scan sender.
 */
package app.evsavan

import app.nativeprotocol.client.FtScanContinuousSender
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.nativeprotocol.client.SendCommandsCoroutine11
import app.transfer.Requester
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import scan.OneTimeSettings
import scan.ScanSettings
import scan.ScanState
import scan.ScannerType

class NativeProtocolBarcodeScanner(
    private val client: NativeProtocolClientImpl,
) : Requester {

    val supportedModes: Set<ScanState> = setOf(ScanState.Running, ScanState.Stopped)

    override fun enqueue(settings: ScanSettings.OneTimeMode): Flow<OneTimeSettings> {
        val scannerType = when (settings.scannerType) {
            ScannerType.BACK_CAMERA -> NativeProtocolCommand.FtScan.ScannerType.BACK_CAMERA
            ScannerType.FRONT_CAMERA -> NativeProtocolCommand.FtScan.ScannerType.FRONT_CAMERA
        }

        // Nothing is sent until the returned flow is collected, and each new collection sends the
        // command again.
        val flow = flow {
            SendCommandsCoroutine11(
                client,
                arrayOf("${NativeProtocolCommand.FtScanRead.command}${scannerType.value}"),
            )(this)
        }

        return MappedScanFlow(flow, ModeScanEventMapper)
    }

    override fun cancel(settings: ScanSettings.ContinuousSettings): Flow<OneTimeSettings> {
        val scannerType = when (settings.scannerType) {
            ScannerType.BACK_CAMERA -> NativeProtocolCommand.FtScan.ScannerType.BACK_CAMERA
            ScannerType.FRONT_CAMERA -> NativeProtocolCommand.FtScan.ScannerType.FRONT_CAMERA
        }

        val flow = flow { FtScanContinuousSender(client, scannerType)(this) }
        return MappedScanFlow(flow, ScanEventMapper)
    }
}
