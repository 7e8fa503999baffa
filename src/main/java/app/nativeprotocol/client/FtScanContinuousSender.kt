package app.nativeprotocol.client

import app.fiscal.model.FtScanResult
import app.status.LoadState
import app.status.PaymentError
import errors.failureFrom
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand

internal class FtScanContinuousSender(
    private val client: NativeProtocolClientImpl,
    private val scannerType: NativeProtocolCommand.FtScan.ScannerType
) {
    suspend operator fun invoke(
        collector: FlowCollector<LoadState<FtScanResult, PaymentError.PaymentBlockingError>>
    ) {
        // The open command is the FtScanOpen command text with the scanner type's numeric value
        // appended.
        val commands = Array(1) { NativeProtocolCommand.FtScanOpen.command + scannerType.value.toInt() }
        val sendCommands = SendCommandsCoroutine(client, commands)
        // Errors from the command flow reach the collector as a failure. Closing the scan runs under
        // NonCancellable so it still completes when the error is a cancellation.
        flow(sendCommands)
            .map { it.read(FtScanResult::class) }
            .catch { cause ->
                withContext(NonCancellable) { client.closeScan() }
                collector.emit(failureFrom(cause))
            }
            .collect(ScanResultFilter(collector, client))
    }
}
