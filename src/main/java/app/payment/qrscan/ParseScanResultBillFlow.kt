/*
 * Turns scanned input into a bill and picks the next screen. It fetches a document for the input,
 * and a failed fetch goes to onGetDocumentFailed. A found document is passed to
 * paymentDocumentChecker, and its result leads to checkout, to the already-paid screen or to the
 * generic error screen. The loading flag is raised only around the document fetch. Navigation runs
 * in coroutines launched on viewModelScope, so this function returns without waiting for them.
 */
package app.payment.qrscan

import androidx.lifecycle.viewModelScope
import app.documents.CreateBillFromDocumentUseCase.CreateBillResult
import app.documents.GetDocumentUseCase
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.LogEvent
import sk.aldatra.kit.mode.payment.PaymentRoute

internal suspend fun QrScanViewModel.parseScanResultBillFlow(input: String) {
    mutableIsLoading.update { true }
    val documentResult = getDocument(input)
    // Cleared before branching, so the loading state ends on both the failure and the success
    // paths.
    mutableIsLoading.update { false }
    when (documentResult) {
        is GetDocumentUseCase.GetDocumentResult.Failure ->
            onGetDocumentFailed()

        is GetDocumentUseCase.GetDocumentResult.Success -> {
            // Finding a document is not enough; only the bill-creation result decides where
            // navigation goes.
            val createBillResult = paymentDocumentChecker(documentResult.document)
            when (createBillResult) {
                is CreateBillResult.Success ->
                    viewModelScope.launch {
                        navigationManager.emitBlock(
                            PaymentRoute.Checkout(billId = createBillResult.billId, false, false),
                            null
                        )
                    }

                is CreateBillResult.CreateBillFailure -> {
                    // Each bill-creation failure is logged with the document and result before its
                    // kind picks the screen.
                    errorEventSink {
                        LogEvent.ThrowableEvent.WarningThrowableEvent(
                            "Failed to create bill out of document ${documentResult.document}, " +
                                    "createBillResult $createBillResult",
                            null,
                        )
                    }
                    when (createBillResult) {
                        is CreateBillResult.CreateBillFailure.General ->
                            viewModelScope.launch { somethingWentWrongEffect() }

                        is CreateBillResult.CreateBillFailure.AlreadyPaid ->
                            viewModelScope.launch {
                                navigationManager.emitBlock(PaymentRoute.BillAlreadyPaid, null)
                            }
                    }
                }
            }
        }
    }
}
