/*
 * Returns the next non-tax document number for a bill, based on the type of its first payment. It
 * returns null when the bill is missing, when its type does not support non-tax documents, or when
 * it has no payments. Only a missing bill is logged.
 */
package bills.payment

import app.bill.Bill
import bills.data.repository.NonTaxNumberProvider
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import logging.LogEvent
import logging.LogEventHandler

/**
 * Use case responsible for retrieving next nonTax document number.
 */
class GetNonTaxDocumentNumberUseCase(
    private val gateway: NonTaxNumberProvider,
    private val billRepository: BillRepositoryImpl,
    private val paymentRepository: BillPaymentRepositoryImpl,
) {
    private val logger: (() -> LogEvent) -> Unit by lazy { LogEventHandler("GetNonTaxDocumentNumberUseCase") }

    suspend operator fun invoke(billId: Bill.BillId): String? {
        val bill = billRepository.observeBill(billId.value).first()
        if (bill == null) {
            logger {
                LogEvent.MessageEvent.ErrorMessageEvent(
                    message = "Failed to get card info - bill not found: $billId",
                )
            }
            return null
        }

        val billPayments = paymentRepository.getBillPayments(billId).first().orEmpty()
        // Both checks return null without logging, unlike the missing-bill case above.
        if (!bill.type.supportsNonTaxDocument() || billPayments.isEmpty()) return null

        // Only the first payment in list order counts: for a bill paid with cash then card, the
        // number is requested for the cash type.
        return gateway.nextNumber(billPayments.first().paymentTypeInfo.type)
    }
}
