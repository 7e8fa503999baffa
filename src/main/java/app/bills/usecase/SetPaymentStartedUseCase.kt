/*
 * Marks a bill's payment as started. With a local server, the bill repository marks it in
 * progress; otherwise, with a remote server, the holder's repository sends a payment update, which
 * is skipped when that repository is null.
 */
package app.bills.usecase

import app.settings3.isLocalServerAsync
import app.settings3.isRemoteServerAsync
import app.settings4.SettingsStore
import bills.data.repository.BillRepositoryImpl

class SetPaymentStartedUseCase(
        private val paymentRepository: SettingsStore,
        private val billPaymentRepository: CancelRepositoryHolder,
        private val billRepository: BillRepositoryImpl,
) {
    suspend operator fun invoke(billId: String) {
        val serverType = paymentRepository.observeTrash().isLocalServerAsync()

        when {
            serverType -> billRepository.markPaymentInProgress(billId)
            paymentRepository.observeTrash().isRemoteServerAsync() -> billPaymentRepository.repository?.sendPaymentUpdate(billId)
        }
    }
}
