/*
 * Moves all items from the bill being split into the current bill, then ends the split. The
 * current bill id comes from the order repository's access token. The source bill is the first
 * value of the split-bill flow. If either is missing, it throws IllegalStateException and moves
 * nothing.
 */
package fenrotec

import billing.park.JoinBillsUseCase.JoinResult
import app.bill.Bill
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first

internal class MoveAllBillItems(private val delegate: ElreTroVmDelegateImpl) {

    suspend operator fun invoke() {
        val billId = checkNotNull(delegate.orderRepository.getAccessToken()?.let { Bill.BillId(it) }) {
            "Bill ID must not be null"
        }
        val billToSplitId =
            delegate.splitBillFlow.first()?.id ?: error("Required value was null.")
        MoveAllBillItemsCollector(
            delegate.menuItemStore(
                fromBillId = billToSplitId,
                toBillId = billId
            )
        ).collect()
        // This runs only after the move flow completes, because the plain collect call above
        // suspends until then.
        delegate.ownershipChecker.stopElreTro()
    }

    /**
     * Passes on every [JoinResult] except [JoinResult.LOADING].
     */
    private class MoveAllBillItemsCollector(
        private val source: Flow<JoinResult>
    ) : Flow<JoinResult> by source {

        override suspend fun collect(collector: FlowCollector<JoinResult>) {
            source.collect { value ->
                if (value != JoinResult.LOADING) {
                    collector.emit(value)
                }
            }
        }
    }
}
