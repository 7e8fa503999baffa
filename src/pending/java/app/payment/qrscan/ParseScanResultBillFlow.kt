package app.payment.qrscan

import androidx.lifecycle.viewModelScope
import app.documents.CreateBillFromDocumentUseCase.CreateBillResult
import app.documents.GetDocumentUseCase
import app.error.ItemDiscountViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.LogEvent
import sk.aldatra.kit.mode.payment.PaymentRoute

/**
 * Turns scanned input into a document, then a bill, then routes to checkout or an error.
 */
internal suspend fun QrScanViewModel.parseScanResultBillFlow(input: String) {
    // Loading spans only the document lookup and is cleared before bill creation.
    isLoading.update { true }
    val documentResult = paymentDocumentChecker.getDocument(input)
    isLoading.update { false }
    // Each outcome emits in a new viewModelScope coroutine, so this returns before the emit
    // completes.
    when (documentResult) {
        is GetDocumentUseCase.GetDocumentResult.Failure ->
            viewModelScope.launch { invoiceParseFailedEffect() }

        is GetDocumentUseCase.GetDocumentResult.Success -> {
            val createBillResult = billCreator(documentResult.document)
            when (createBillResult) {
                is CreateBillResult.Success ->
                    viewModelScope.launch {
                        eventSink.emit(
                            PaymentRoute.Checkout(billId = createBillResult.billId, false, false),
                            null
                        )
                    }

                is CreateBillResult.CreateBillFailure -> {
                    // Logged once for both failure kinds, before picking the user-facing route.
                    errorLog.e {
                        LogEvent.ThrowableEvent.WarningThrowableEvent(
                            "Failed to create bill out of document ${documentResult.document}, " +
                                    "createBillResult $createBillResult",
                            null,
                        )
                    }
                    // General failures show the try-later error; AlreadyPaid gets its own event.
                    when (createBillResult) {
                        is CreateBillResult.CreateBillFailure.General ->
                            viewModelScope.launch { somethingWentWrongEffect() }

                        is CreateBillResult.CreateBillFailure.AlreadyPaid ->
                            viewModelScope.launch {
                                eventSink.emit(
                                    ItemDiscountViewModel.BillAlreadyPaidEvent,
                                    null
                                )
                            }
                    }
                }
            }
        }
    }
}
