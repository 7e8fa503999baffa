/*
 * Hands a locally stored bill to the primary device and, on success, updates the local store and
 * logs the result. It returns whether the handoff succeeded.
 */
package billing.park

import app.bill.Bill
import app.lorrerel.LorreRelRepository
import bills.data.repository.ReceiptSyncRepository
import logging.LogEvent

class ParkBillOnPrimaryDeviceUseCase(
    private val localRepository: ReceiptSyncRepository,
    private val remoteParker: LorreRelRepository
) {
    private val logger: Lazy<(() -> LogEvent) -> Unit> = lazy(ParkBillOnRemoteDeviceLoggerProvider)

    suspend operator fun invoke(billId: Bill.BillId): Boolean {
        // A bill missing locally or a rejected submit returns false, with no log and no local
        // change.
        val fullBill = localRepository.loadDocument(billId.value) ?: return false
        val parkFinishedSuccessfully = remoteParker.submitBill(bill = fullBill)
        if (parkFinishedSuccessfully.not()) return false
        // the primary device now holds the bill, so the local copy is dropped
        localRepository.uploadDocument(billId.value, true)
        logger.value {
            LogEvent.MessageEvent.WarningMessageEvent(
                "Parking on remote device succeeded, bill with id: $billId is " +
                        "deleted locally"
            )
        }
        // Reached only after the local update returns without throwing.
        return true
    }
}
