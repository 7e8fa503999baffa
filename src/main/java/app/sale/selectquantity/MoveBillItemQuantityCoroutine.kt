/*
 * Moves a custom quantity of one bill item by passing the view model's item id, bill id and that
 * quantity to its actionHandler. It then turns the outcome into new state. A too-large quantity
 * puts an amount item into the mutable state, a zero quantity puts an info message there, and
 * success asks the view model to refresh. The ids are read from the view model at call time, so
 * they must be set before this runs.
 */
package app.sale.selectquantity

import app.R
import app.settings.items.SettingsItems
import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource
import elretro.MoveBillItemToBillUseCase

internal suspend fun moveBillItemQuantity(
    viewModel: SelectQuantityViewModel,
    quantity: Double,
) {
    when (val result = viewModel.actionHandler(
        billItemId = viewModel.itemId,
        billId = viewModel.billId,
        quantity = MoveBillItemToBillUseCase.MoveQuantity.Custom(quantity),
    )) {
        is MoveBillItemToBillUseCase.MoveResult.MaxQuantityExceeded -> {
            // The rejected quantity is not kept; the amount item is built from the handler's
            // maxAllowedQuantity instead.
            viewModel.mutableState.value = SettingsItems.amountItem(
                amount = result.maxAllowedQuantity,
            )
        }
        // The same result under its top-level name.
        is elretro.MaxQuantityExceeded -> {
            viewModel.mutableState.value = SettingsItems.amountItem(
                amount = result.maxAllowedQuantity,
            )
        }
        // Nothing is moved here, and the state is not refreshed; only a message with a single
        // default action replaces the state.
        MoveBillItemToBillUseCase.MoveResult.ZeroQuantity -> {
            viewModel.mutableState.value = InfoMessageUiState(
                message = StringResource.of(R.string.zeroQuantity),
                type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
            )
        }
        // Only this branch reloads state through refreshState.
        MoveBillItemToBillUseCase.MoveResult.Success -> {
            viewModel.refreshState()
        }
    }
}
