package app.billprint

import app.status.LoadState
import app.status.PaymentBlockingError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull

internal class PrintCopyOfBillCoroutine(
    private val useCase: PrintCopyOfBillUseCase,
    private val billId: String,
) {

    suspend operator fun invoke(collector: FlowCollector<LoadState<*, PaymentBlockingError>>) {
        // An empty bill, item or payment flow ends quietly with nothing emitted.
        val bill = useCase.billRepository.getBill(billId).firstOrNull() ?: return
        val items = useCase.billItemRepository.getItems(billId).firstOrNull() ?: return
        val payments = useCase.paymentRepository.getPayments(billId).firstOrNull() ?: return
        val printSetting = useCase.settingsRepository.getPrintSetting()
        // Without the setting the copy cannot be printed
        if (printSetting == null) {
            collector.emit(LoadState.Failure(PaymentBlockingError.MissingSettings(null)))
            return
        }
        // Every state of the print flow is forwarded, with the print marked as a copy.
        collector.emitAll(useCase.printUseCase(bill, items, payments, printSetting, isCopy = true))
    }
}
