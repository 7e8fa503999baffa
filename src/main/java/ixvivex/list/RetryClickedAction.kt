/*
 * Records the order as the filter for the in-progress flag, then sets its bill's print status back
 * to pending.
 */
package ixvivex.list

import app.bill.BillOrder.BillOrderId
import print.model.PrintJobStatus

    internal suspend fun retryClickedAction(viewModel: IxviVexListViewModel, orderId: String) {
        viewModel.filterFlow.value = BillOrderId(orderId)
        viewModel.repository.refreshBillStatus(
            billId = orderId,
            status = PrintJobStatus.PENDING,
        )
    }
