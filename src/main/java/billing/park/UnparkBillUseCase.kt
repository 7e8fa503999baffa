/*
 * Unparks a bill in two steps. First, a copy of the parked bill is stored with the parked
 * document's uuid and status DELETED_PARKED, and it is handed to sendNumber. Then
 * UnparkBillCoroutine runs on the data source's dispatcher. If either lookup in the first step
 * fails, that step only logs and returns, and the unpark step still runs.
 */
package billing.park

import app.bill.Bill
import app.bill.BillItem
import app.flow.CoreUtils
import bills.data.UnparkBillCoroutine
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.LogEventHandler

class UnparkBillUseCase(
    private val repository: BillRepositoryImpl,
    private val billStore: BillItemRepositoryImpl
) {

    private val logger: LogEventHandler by lazy(UnparkBillTagProvider)

    suspend operator fun invoke(billId: Bill.BillId) {
        scheduleParkedBillForDeletion(billId)

        withContext(repository.dataSource.dispatcher) {
            UnparkBillCoroutine(
                billId = billId.value,
                dataSource = repository.dataSource
            )()
        }
    }

    // Stores a copy of the parked bill under its original uuid, marked as deleted-parked.
    private suspend fun scheduleParkedBillForDeletion(billId: Bill.BillId) {
        val parkedBill: Bill = repository.observeBill(billId.value).first()
            ?: run {
                logger(BillNotFoundFailureProvider(billId))
                return
            }
        val originalUuid = parkedBill.parkedData?.parkedDocumentId ?: run {
            logger(ParkedDocumentNotFoundProvider)
            return
        }
        // The copy gets a new id from insertBill, with the same user and type.
        val copiedBillId = repository.insertBill(parkedBill.userId.value, parkedBill.type)

        // Each item is reinserted under a fresh random uuid and the copy's id, with its creation
        // time set to epoch second 0. A null item list copies nothing.
        billStore.getItemsFlow(parkedBill.id.value).first().orEmpty().forEach { item ->
            billStore.insertItem(
                item.copy(
                    id = BillItem.BillItemId(
                        CoreUtils.randomUuid()
                    ),
                    billId = copiedBillId,
                    createdAtUtc = kotlinx.datetime.Instant.fromEpochSeconds(0)
                )
            )
        }

        // If the copy cannot be read back, nothing is sent, but the success log below is still
        // written.
        repository.observeBill(copiedBillId.value).first()
            ?.let { copiedBill: Bill ->
                copiedBill.copy(
                    uuid = originalUuid.value,
                    number = null,
                    status = Bill.Status.DELETED_PARKED
                )
            }
            ?.let { deletedBill: Bill -> repository.sendNumber(deletedBill) }

        logger(ScheduledDeletionSuccessProvider(originalUuid.value))
    }
}
