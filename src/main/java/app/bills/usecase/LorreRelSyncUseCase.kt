/*
 * Loads a bill document from the receipt sync source and, if one comes back, sends it to
 * LorreRelRepository as a bill update. A null result sends nothing.
 */
package app.bills.usecase

import app.lorrerel.LorreRelRepository
import bills.data.repository.ReceiptSyncRepository

class LorreRelSyncUseCase(
    private val remoteSource: ReceiptSyncRepository,
    private val lorreRelRepository: LorreRelRepository,
) {
    suspend fun syncWaiter(billId: String) {
        val billUpdate = remoteSource.loadDocument(billId)
        if (billUpdate != null) {
            lorreRelRepository.sendBillUpdate(billUpdate)
        }
    }
}
