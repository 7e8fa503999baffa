/*
 * Routes the current document to its payment flow: it reads the document once, then picks a
 * destination by document type. Invoice payments and their cancellations open the invoice screen
 * with the document's reference, total and allowed payment types. Sales, returns and delivery
 * notes go through navigateToSale, which first creates a bill. Any other type, and a missing
 * document, is only logged.
 */
package distribution.document

import app.document.DocumentType
import kotlinx.coroutines.flow.first
import logging.LogEvent
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute

suspend fun DistributionDocumentScreenViewModel.InitDocumentPaymentCoroutine() {
    // Takes only the first emission, so a later change to the document does not re-route.
    val document = documentRepository.source.getDocument(documentId.value).first()

    if (document != null) {
        when (document.documentType) {
            DocumentType.INVOICE_PAYMENT,
            DocumentType.INVOICE_PAYMENT_CANCELLATION -> {
                router.emitBlock(
                    EvvoVioRoute.Invoice(
                        isCancellation = document.isCancellation,
                        reference = document.reference,
                        amount = document.priceTotalInclVat,
                        allowedPaymentTypes = document.allowedPayments,
                        pairingId = document.id.value,
                        afterCheckoutDestination = EvvoVioRoute.AfterInvoiceDestination.DISTRIBUTION
                    ),
                )
            }
            DocumentType.SALE,
            DocumentType.SALE_CANCELLATION_OR_RETURN -> navigateToSale(document)
            DocumentType.DELIVERY_NOTE -> navigateToSale(document)
            else -> {
                effects.value {
                    LogEvent.MessageEvent.ErrorMessageEvent(
                        "Unsupported document type: ${document.documentType}."
                    )
                }
            }
        }
    } else {
        effects.value {
            LogEvent.MessageEvent.ErrorMessageEvent(
                "Failed to navigate to payment: document is null."
            )
        }
    }
}
