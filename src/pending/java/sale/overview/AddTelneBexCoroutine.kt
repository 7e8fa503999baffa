package sale.overview

import logging.LogEvent.Message.ErrorMessageEvent
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * Opens the bill note screen for the current bill.
 */
private suspend fun OverviewScreenViewModel.addTelneBexCoroutine() {
    val currentBillId = billManager.currentBillId()

    // With no current bill, no navigation happens and only an error is logged.
    if (currentBillId != null) {
        navigator.navigate(SaleRoute.AddTelneBex(billId = currentBillId), null)
    } else {
        logger().log { ErrorMessageEvent("Cannot add bill note, billId is null.") }
    }
}
