package app.scan

import app.lorrerel.api.LorreRelRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import scan.OneTimeSettings
import scan.ScanSettings.OneTimeMode

/**
 * Reads an invoice's reference from the device's barcode scanner for the invoice screen: one
 * scan, whose code is the reference. The code carries no amount, so the amount stays to be typed.
 */
class InvoiceSource(private val scanner: LorreRelRepository) {

    sealed interface LoadState {
        data object Idle : LoadState
        data object Loading : LoadState
        data class Loaded(val data: InvoiceData) : LoadState
        /** The scan failed or was cancelled; the fields stay empty. */
        data object Failed : LoadState
    }

    data class InvoiceData(val number: String, val amount: Double?)

    /** Loading, then the scanned reference or a failure; a scanner that is not ready is waited for. */
    fun scan(): Flow<LoadState> = flow {
        emit(LoadState.Loading)
        scanner.enqueue(OneTimeMode()).collect { result ->
            when (result) {
                is OneTimeSettings.Success -> emit(LoadState.Loaded(InvoiceData(result.result, null)))
                is OneTimeSettings.Failure -> emit(LoadState.Failed)
                else -> Unit
            }
        }
    }
}
