/*
 * Handles a long click on a bill item by opening the secondary-action picker, but only when that
 * item has secondary actions.
 */
package sale.overview

import app.bill.BillItem
import logging.LogEvent.MessageEvent.WarningMessageEvent
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal suspend fun OverviewScreenViewModel.billItemLongClickCoroutine(itemId: BillItem.BillItemId) {
    val secondaryActions = getBillItemSecondaryActionsUseCase.getSecondaryActions(itemId.value)
    // With no actions the picker would have nothing to offer, so only a warning is logged.
    if (secondaryActions.isEmpty()) {
        logger().log {
            WarningMessageEvent("Bill item does not have any secondary actions: $itemId.")
        }
    } else {
        saleNavigator.emitBlock(SaleRoute.SelectBillItemSecondaryAction(itemId))
    }
}
