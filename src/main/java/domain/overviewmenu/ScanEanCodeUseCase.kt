/*
 * Starts a one-time, non-continuous scan and maps each scan state to a ScanResult. A successful
 * scan is parsed into EAN code parameters. If parsing throws, the failure is logged through the
 * lazily created handler and Failed is emitted, so the exception does not escape the flow.
 */
package domain.overviewmenu

import app.payment.ArrayUtils
import qrpayment.EanCodeParams
import scan.OneTimeSettings
import app.scanning.PreferredScanUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ScanEanCodeUseCase(
    private val repository: PreferredScanUseCase,
    private val converter: ArrayUtils
) {
    val scanState = lazy(initializer = ScanEanCodeTag)

    sealed interface ScanResult {
        object Loading : ScanResult
        object Empty : ScanResult
        object Cancelled : ScanResult
        object Failed : ScanResult
        data class Success(val eanCode: EanCodeParams) : ScanResult
    }

    operator fun invoke(): Flow<ScanResult> = repository(forceOneTime = true, continuous = false).map { value ->
        when (value) {
            is OneTimeSettings.Success -> {
                try {
                    // Any exception from parsing is caught below, so a malformed scan never ends
                    // the flow.
                    val onConvert = converter.parseEanCode(value.result)
                    ScanResult.Success(onConvert)
                } catch (e: Exception) {
                    // ConversionFailureMessage casts scanResult to Success, which holds because
                    // this branch only sees Success values.
                    scanState.value(
                        ConversionFailureMessage(
                            exception = e,
                            scanResult = value
                        )
                    )
                    ScanResult.Failed
                }
            }

            OneTimeSettings.Pending -> ScanResult.Empty
            is OneTimeSettings.Scanning -> ScanResult.Cancelled
            is OneTimeSettings.Failure -> ScanResult.Failed
        }
    }
}
