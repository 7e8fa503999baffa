package sale.overview

import app.bill.BillItem
import logging.LogEvent.Message.WarningMessageEvent
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * Long-clicking an item opens the secondary action picker only when that item has at least one
 * action.
 */
private suspend fun OverviewScreenViewModel.billItemLongClickCoroutine(itemId: BillItem.Id) {
    val secondaryActions = getSecondaryActions(itemId)
    // With an empty action list, only a warning naming the item is logged.
    if (secondaryActions.isEmpty()) {
        logger().log {
            WarningMessageEvent("Bill item does not have any secondary actions: $itemId.")
        }
    } else {
        navigator.navigate(SaleRoute.SelectBillItemSecondaryAction(itemId), null)
    }
}
