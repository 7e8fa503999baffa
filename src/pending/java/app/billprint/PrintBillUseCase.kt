package app.billprint

import app.bill.Bill
import app.fiscal.model.FtDocInfo
import app.fiscal.model.FxRepFResponse
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.status.LoadState
import app.status.PaymentBlockingError
import auth2.NativeAuthProvider
import kotlinx.coroutines.flow.FlowCollector

class PrintBillUseCase(
    private val client: NativeProtocolClientImpl,
    private val authProvider: NativeAuthProvider,
) {
    val eventSink =
        app.billprint.EventSinkHolder.eventSink

    suspend fun turnOnAutomaticClosure(result: FxRepFResponse) {
        // Any failure here is only logged; it is neither retried nor thrown to the caller.
        when (val setResult = client.requestToSetAutomaticClosingDayNumbers(result)) {
            is LoadState.Success -> {
                AutomaticClosureCoroutine(this)(setResult.value)
            }

            is LoadState.Failure -> {
                eventSink(AutomaticClosureFailedMessage(setResult.type))
            }
        }
    }

    /**
     * Requests document information for the bill. After a licence error a licence
     * is issued and the request is repeated; other failures go to the collector.
     */
    internal suspend fun waitForDocumentInfo(
        collector: FlowCollector<LoadState<Nothing, PaymentBlockingError>>,
        document: Bill,
    ): LoadState<FtDocInfo, PaymentBlockingError> {
        // Loops only while licence errors keep ending in a successful licence issue; there is no
        // attempt limit.
        while (true) {
            when (val result = client.requestToDocInfo(document)) {
                is LoadState.Success -> return result

                is LoadState.Failure -> {
                    // Every failure is logged first, including licence errors that are about to be
                    // retried.
                    eventSink(DocumentInfoFailureMessage(result))
                    when (result.type) {
                        // A licence error is the only failure that leads to another request.
                        PaymentBlockingError.LicenseError -> {
                            val licenceIssued = authProvider.issueLicence()
                            if (!licenceIssued) {
                                eventSink(LicenceIssueFailureMessage(licenceIssued))
                                // The failure goes to the collector and is also returned to the
                                // caller.
                                collector.emit(result)
                                return result
                            }
                        }

                        else -> {
                            // Any other error type ends the wait at once, with no licence attempt.
                            collector.emit(result)
                            return result
                        }
                    }
                }
            }
        }
    }
}
