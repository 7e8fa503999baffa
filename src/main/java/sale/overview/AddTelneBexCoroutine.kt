/*
 * Navigates to the AddTelneBex route for the current session's bill, if there is one.
 */
package sale.overview

import logging.LogEvent.MessageEvent.ErrorMessageEvent
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal suspend fun OverviewScreenViewModel.addTelneBexCoroutine() {
    // A null session value means no bill is open, so an error is logged instead of navigating.
    val currentBillId = billManager.getSession().value

    if (currentBillId != null) {
        saleNavigator.emitBlock(SaleRoute.AddTelneBex(billId = currentBillId))
    } else {
        logger().log { ErrorMessageEvent("Cannot add bill note, billId is null.") }
    }
}
