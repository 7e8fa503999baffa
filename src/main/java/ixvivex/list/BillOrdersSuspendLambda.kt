/*
 * Checks the orders against the order id held in the view model's filter. Once that order has left
 * the list or its print failed, it posts one info message and clears the filter. A null filter
 * does nothing. An order still present and not failed leaves the filter set, so a later call
 * checks it again.
 */
package ixvivex.list

import app.bill.BillOrderAndPrinterItems
import print.model.PrintJobStatus
import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

private suspend fun BillOrdersSuspendLambda(
    viewModel: IxviVexListViewModel,
    orders: List<BillOrderAndPrinterItems>,
) {
    val filterFlow = viewModel.filterFlow
    // With no filtered id there is nothing to check, so the function returns before any message is
    // posted.
    val filterId = filterFlow.value ?: return
    val item = orders.firstOrNull { it.orderId == filterId }
    when {
        item == null -> {
            // compareAndSet stores the message only while refreshFlow holds null, so a message
            // already shown is never replaced.
            viewModel.refreshFlow.compareAndSet(
                expect = null,
                update = InfoMessageUiState(
                    type = ActionVariant.SuccessVariant,
                    message = StringResource(resId = warehouse.R.string.or_no_more_failed_orders),
                ),
            )
        }

        item.printStatus == PrintJobStatus.FAILED -> {
            viewModel.refreshFlow.compareAndSet(
                expect = null,
                update = InfoMessageUiState(
                    type = ActionVariant.ProgressVariant.DefaultProgressVariant,
                    message = StringResource(resId = warehouse.R.string.or_order_repeat_finished),
                ),
            )
        }
    }
    // Clearing the filter in both cases makes each filtered order produce at most one message.
    if (item == null || item.printStatus == PrintJobStatus.FAILED) {
        filterFlow.value = null
    }
}
