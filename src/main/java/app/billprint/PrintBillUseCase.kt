package app.billprint

import app.bill.Bill
import app.fiscal.model.FtDocInfo
import app.fiscal.model.FxRepFResponse
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.status.LoadState
import app.status.PaymentError.PaymentBlockingError
import auth2.NativeAuthProvider
import kotlinx.coroutines.flow.FlowCollector
import app.bill.BillItem
import app.bill.BillPayment
import app.printing.NativeProtocolCommandsCreatorImpl
import app.user.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

class PrintBillUseCase(
    private val client: NativeProtocolClientImpl,
    private val authProvider: NativeAuthProvider,
    private val commandsCreator: NativeProtocolCommandsCreatorImpl,
) {
    val eventSink =
        app.billprint.EventSinkHolder.eventSink

    /**
     * Prints [bill]'s document on the fiscal module: builds its commands, sends them, then reads the
     * module's information on the document. A failure of the send or of the read ends the flow.
     */
    operator fun invoke(
        bill: Bill,
        user: User?,
        items: List<BillItem>,
        payments: List<BillPayment>,
        footers: List<String>,
        showVat: Boolean,
        isCopy: Boolean,
    ): Flow<LoadState<FtDocInfo, PaymentBlockingError>> = flow {
        emit(LoadState.Loading)
        val document = commandsCreator.createDocument(bill, user, items, payments, footers, showVat, isCopy)
        val sent = client.sendCommands(*document.toCommands()).filterNot { it is LoadState.Loading }.last()
        if (sent is LoadState.Failure) {
            emit(sent)
            return@flow
        }
        val info = waitForDocumentInfo(this, bill)
        if (info is LoadState.Success) emit(info)
    }

    suspend fun turnOnAutomaticClosure(result: FxRepFResponse) {
        // Any failure here is only logged; it is neither retried nor thrown to the caller.
        when (val setResult = client.requestToSetAutomaticClosingDayNumbers(result)) {
            is LoadState.Success -> {
                AutomaticClosureCoroutine(this)(setResult.data)
            }

            is LoadState.Failure -> {
                eventSink(AutomaticClosureFailedMessage(setResult.type))
            }

            // The request's last state is never Loading.
            LoadState.Loading -> Unit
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

                // The request's last state is never Loading.
                LoadState.Loading -> Unit

                is LoadState.Failure -> {
                    // Every failure is logged first, including licence errors that are about to be
                    // retried.
                    eventSink(DocumentInfoFailureMessage(result))
                    when (result.type) {
                        // A licence error is the only failure that leads to another request.
                        PaymentBlockingError.LicenseIssue -> {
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
