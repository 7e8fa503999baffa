/*
 * Adapts a one-time scan flow into ScanState values. Each OneTimeSettings emission is mapped and
 * passed straight to the downstream collector. A successful scan is resolved through the use case
 * in three steps: the EAN-13 price or weight parse, then a keyword search, then a customer lookup.
 * Each step runs only when the one before it found nothing. The listener gets feedback for
 * failures and for resolved scans, but not for the scanning or pending states.
 */
package sale.overview.usecase

import app.R
import customer.lookup.SearchCustomerUseCase
import domain.scan.result.Multiple
import domain.scan.result.ScanState
import domain.scan.result.Single
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent
import scan.OneTimeSettings

class MappingCollector(
    private val downstream: FlowCollector<ScanState>,
    private val useCase: ScanArticleUseCase,
) : FlowCollector<OneTimeSettings> {

    override suspend fun emit(value: OneTimeSettings) {
        val scanningState = when (value) {
            is OneTimeSettings.Scanning -> ScanState.InProgress
            is OneTimeSettings.Failure -> {
                // Signals the listener before the error state is emitted.
                useCase.feedback.onReady()
                ScanState.Error(R.string.error)
            }
            OneTimeSettings.Pending -> ScanState.Default
            is OneTimeSettings.Success -> {
                val ean13 = value.result
                useCase.logger {
                    LogEvent.MessageEvent.WarningMessageEvent(
                        message = "Scanned code: $ean13"
                    )
                }
                // Falls back to a keyword search when the code is no price or weight EAN-13 of a known article.
                val scanResult = useCase.invoke(ean13).let { articleResult ->
                    when (articleResult) {
                        ScanState.ScanResult.NoArticle -> useCase.findArticles(ean13)
                        else -> articleResult
                    }
                }
                val scanState = when (scanResult) {
                    ScanState.ScanResult.NoArticle -> {
                        // A customer match turns the state into Multiple, which carries the
                        // scanned code, or into Single with the customer; any other lookup result
                        // keeps NoArticle.
                        when (val customerResult = useCase.lookupService.invoke(ean13)) {
                            SearchCustomerUseCase.SearchResult.MultipleResults -> Multiple(ean13)
                            is SearchCustomerUseCase.SearchResult.SingleResult -> Single(
                                customer = customerResult.result
                            )

                            else -> scanResult
                        }
                    }
                    else -> scanResult
                }


                // Customer matches count here along with article results, so all three get onFail,
                // while empty or ambiguous article searches get onReady.
                val isArticle = (scanState is ScanState.ScanResult.ArticleResult)
                        || (scanState is Single)
                        || (scanState is Multiple)
                when {
                    isArticle -> useCase.feedback.onFail()
                    scanState is ScanState.ScanResult.NoArticle -> useCase.feedback.onReady()
                    scanState is ScanState.ScanResult.MoreArticles -> useCase.feedback.onReady()
                }
                scanState
            }
        }
        downstream.emit(scanningState)
    }
}
