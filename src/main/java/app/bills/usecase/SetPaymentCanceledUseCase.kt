/*
 * Handles a cancelled payment for a bill in a way that depends on the server mode read from the
 * settings store. In local server mode the bill repository resets the bill's status. In remote
 * server mode a note update is sent through LorreRelRepository. The local check runs first, so it
 * wins when both checks hold, and nothing happens when neither does.
 */
package app.bills.usecase

import app.settings3.isLocalServerAsync
import app.settings3.isRemoteServerAsync
import app.settings4.SettingsStore
import bills.data.repository.BillRepositoryImpl

class SetPaymentCanceledUseCase internal constructor(
    private val payments: SettingsStore,
    private val repositoryHolder: PaymentRepositoryHolder,
    private val cancellationService: BillRepositoryImpl,
) {
    suspend operator fun invoke(billId: String) {
        when {
            payments.observeTrash().isLocalServerAsync() ->
                cancellationService.resetStatus(billId)
            payments.observeTrash().isRemoteServerAsync() -> {
                repositoryHolder.repository.sendNoteUpdate(billId)
            }
        }
    }
}
