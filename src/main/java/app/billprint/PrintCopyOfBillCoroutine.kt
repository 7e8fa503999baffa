/*
 * Loads a bill, its items and its payments, prints them as a copy, and forwards every state of the
 * print flow to the collector.
 */
package app.billprint

import app.bill.Bill
import app.status.LoadState
import app.status.PaymentError.PaymentBlockingError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull

internal class PrintCopyOfBillCoroutine(
    private val useCase: PrintCopyOfBillUseCase,
    private val billId: String,
) {

    suspend operator fun invoke(collector: FlowCollector<LoadState<*, PaymentBlockingError>>) {
        // Only the first value of each flow is read, and an empty flow or a null value ends the
        // call without emitting anything.
        val bill = useCase.billRepository.observeBill(billId).firstOrNull() ?: return
        val items = useCase.billItemRepository.getItemsFlow(billId).firstOrNull() ?: return
        val payments = useCase.paymentRepository.getBillPayments(Bill.BillId(billId)).firstOrNull() ?: return
        val printSetting = useCase.settingsRepository.printingMode().firstOrNull()
        // Without the document copy setting the copy cannot be printed
        if (printSetting == null) {
            collector.emit(LoadState.Failure(PaymentBlockingError.MissingSettings(null)))
            return
        }
        // No user and no footers are passed, and VAT display is turned on.
        collector.emitAll(useCase.printUseCase(bill, null, items, payments, emptyList(), true, isCopy = true))
    }
}
