/*
 * Loads the bill item for the current route, and its secondary actions, into the view model's
 * flows. If either is missing, it logs an error and leaves the screen. The repository's first
 * emission goes into selectedItemFlow. Each action from the use case is then mapped onto the
 * matching SecondaryActionItem. itemsFlow and enabledFlow change only when both checks pass.
 */
package sale.presentation

import logging.LogEvent
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.first
import app.bills.usecase.BillItemEditAction as SecondaryAction

internal suspend fun SelectBillItemSecondaryActionViewModel.loadItems(
    billItemRepositoryImpl: BillItemRepositoryImpl
) {
    // first() suspends until the repository emits once and then stops collecting, so later changes
    // to the item are not picked up here.
    selectedItemFlow.value = billItemRepositoryImpl.observeItems(route.value).first()

    if (selectedItemFlow.value == null) {
        logEventHandler {
            LogEvent.ThrowableEvent.ErrorThrowableEvent(
                throwable = null,
                message = "No bill item found for ID: $route.",
            )
        }
        navigateUp()
        return
    }

    // The when has no else branch, so it must cover every action value the use case can return.
    val items = getSecondaryActionsUseCase.getSecondaryActions(route.value).map { action ->
        when (action) {
            SecondaryAction.STOCK -> SecondaryActionItem.STOCK
            SecondaryAction.UPDATE_NOTES -> SecondaryActionItem.UPDATE_NOTES
            SecondaryAction.UPDATE_VAT -> SecondaryActionItem.UPDATE_VAT
            SecondaryAction.SELECT_SECONDARY_VAT -> SecondaryActionItem.SELECT_SECONDARY_VAT
        }
    }

    if (items.isEmpty()) {
        logEventHandler {
            LogEvent.ThrowableEvent.ErrorThrowableEvent(
                throwable = null,
                message = "No secondary action items found for bill item ID: $route.",
            )
        }

        // Returning right after navigateUp leaves itemsFlow and enabledFlow untouched.
        navigateUp()
        return
    }

    itemsFlow.value = items
    // Enabled is raised last, once the action list is already in place.
    enabledFlow.value = true
}
