package app.billprint

import app.settings4.SettingsStore
import app.status.LoadState
import app.status.PaymentError.PaymentBlockingError
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Prints a copy of a stored bill's document on the fiscal module: reads the bill, its items
 * and payments and the document copy setting, then prints the document marked as a copy.
 */
class PrintCopyOfBillUseCase(
    val billRepository: BillRepositoryImpl,
    val billItemRepository: BillItemRepositoryImpl,
    val paymentRepository: BillPaymentRepositoryImpl,
    val settingsRepository: SettingsStore,
    val printUseCase: PrintBillUseCase,
) {
    operator fun invoke(billId: String): Flow<LoadState<*, PaymentBlockingError>> = flow {
        PrintCopyOfBillCoroutine(this@PrintCopyOfBillUseCase, billId)(this)
    }
}
