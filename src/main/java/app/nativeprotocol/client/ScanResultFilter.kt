/*
 * Sits between a scan result flow and its downstream collector and sorts each LoadState into an
 * outcome. Failures mark the client not busy, close the scan and then pass the value on. Loading,
 * scanned and scan-error results pass straight through. Results without new data are dropped.
 */
package app.nativeprotocol.client

import app.fiscal.model.FtScanResult
import app.scanner.ScanOutcome
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector

internal class ScanResultFilter(
    private val downstream: FlowCollector<LoadState<FtScanResult, PaymentError.PaymentBlockingError>>,
    private val client: NativeProtocolClientImpl
) : FlowCollector<LoadState<FtScanResult, PaymentError.PaymentBlockingError>> {
    override suspend fun emit(value: LoadState<FtScanResult, PaymentError.PaymentBlockingError>) {
        val outcome = when (value) {
            is LoadState.Failure -> ScanOutcome.FAILURE
            LoadState.Loading -> ScanOutcome.NORMAL
            is LoadState.Success -> when (value.data.status) {
                FtScanResult.ScanResultStatus.SCANNED,
                FtScanResult.ScanResultStatus.SCAN_ERROR -> ScanOutcome.NORMAL
                FtScanResult.ScanResultStatus.NEW_DATA_NOT_AVAILABLE -> ScanOutcome.IGNORE
                // These statuses arrive inside a Success but still end the scan as a failure.
                FtScanResult.ScanResultStatus.UNKNOWN,
                FtScanResult.ScanResultStatus.UNSUPPORTED_CAMERA,
                FtScanResult.ScanResultStatus.SCANNER_NOT_OPENED,
                FtScanResult.ScanResultStatus.TIMEOUT,
                FtScanResult.ScanResultStatus.ENDED_BY_USER -> ScanOutcome.FAILURE
            }
        }
        when (outcome) {
            ScanOutcome.FAILURE -> {
                // Busy is cleared before closeScan, so it is already false even if closing
                // suspends or throws.
                client.busy = false
                client.closeScan()
                downstream.emit(value)
            }
            ScanOutcome.NORMAL -> downstream.emit(value)
            // Results without new scan data are dropped
            else -> Unit
        }
    }
}
