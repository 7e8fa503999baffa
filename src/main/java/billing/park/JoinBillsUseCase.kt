/*
 * Merges one bill into another once both have loaded. The target is locked, the source's items are
 * copied onto the target, the source is deleted and the target is unlocked. Progress is reported
 * as a flow of JoinResult that follows the two bills' load states.
 */
package billing.park

import app.bill.Bill
import app.bill.LoadState
import app.bills.usecase.DeleteBillUseCase
import bills.LorreRelLockBillUseCase
import bills.LorreRelUnlockBillUseCase
import bills.PrepareBillUseCase
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import logging.LogEvent

/**
 * Join Bill B with bill A, move (add) all items of B to A, delete bill B and remove lock for A bill
 * */
class JoinBillsUseCase(
    private val billRepository: LorreRelLockBillUseCase,
    private val localBillStore: LorreRelUnlockBillUseCase,
    private val billUpdater: BillItemRepositoryImpl,
    private val cleanup: DeleteBillUseCase,
    private val billLookup: PrepareBillUseCase
) {
    private val logger: Lazy<(() -> LogEvent) -> Unit> = lazy(JoinBillsLoggerProvider)

    /**
     * combine emits only after both lookups have emitted once, then again whenever either emits,
     * so the when below runs for each latest pair.
     */
    operator fun invoke(fromBillId: Bill.BillId, toBillId: Bill.BillId): Flow<JoinResult> = billLookup(fromBillId.value)
        .combine(
            billLookup(toBillId.value),
        ) { fromBillState, toBillState ->
            when {
                // Loading is checked before failure, so a LOADING source with a FAILURE target
                // still yields LOADING.
                fromBillState == LoadState.LOADING || toBillState == LoadState.LOADING ->
                    JoinResult.LOADING
                fromBillState == LoadState.FAILURE || toBillState == LoadState.FAILURE ->
                    JoinResult.FAILURE
                fromBillState == LoadState.SUCCESS && toBillState == LoadState.SUCCESS -> {
                    // The target bill is locked before its items change and unlocked after
                    // the source is deleted or the join fails.
                    billRepository.lockBill(billId = toBillId.value, null)
                    try {
                    logger.value {
                        LogEvent.MessageEvent.WarningMessageEvent(
                            "Joining bill with id: $fromBillId to bill with id: $toBillId"
                        )
                    }
                    // Reads the source's current items once. A null list becomes empty, so nothing
                    // is copied but the source is still deleted.
                    val billBItems = billUpdater.getItemsFlow(fromBillId.value).first().orEmpty()
                    billBItems.forEach {
                        // Each copy changes only billId to the target and keeps every other field
                        // of the item.
                        billUpdater.insertItem(item = it.copy(billId = toBillId))
                    }
                    cleanup.deleteBill(billId = fromBillId.value)
                    } finally {
                        // Runs even if reading, inserting or deleting throws. The exception then
                        // propagates and SUCCESS is not emitted.
                        localBillStore.unlockBill(billId = toBillId.value)
                    }
                    JoinResult.SUCCESS
                }
                else -> JoinResult.FAILURE
            }
        }

    enum class JoinResult { LOADING, SUCCESS, FAILURE }
}
