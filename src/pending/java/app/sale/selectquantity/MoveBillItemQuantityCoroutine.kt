package app.sale.selectquantity

import app.settings.items.SettingsItems
import elretro.MoveBillItemToBillUseCase

internal suspend fun moveBillItemQuantity(
    viewModel: SelectBillItemQuantityToMoveViewModel,
    quantity: Double,
) {
    // Moves a custom amount of the view model's item out of its bill.
    when (val result = viewModel.actionHandler(
        fromBillId = viewModel.billId,
        billItemId = viewModel.itemId,
        quantity = MoveBillItemToBillUseCase.MoveQuantity.Custom(quantity),
    )) {
        is MoveBillItemToBillUseCase.MoveResult.MaxQuantityExceeded -> {
            // Over the limit, state is replaced by an amount item carrying the allowed maximum.
            viewModel.mutableState.value = SettingsItems.amountItem(
                maxQuantity = result.maxQuantity,
            )
        }
        MoveBillItemToBillUseCase.MoveResult.Cancelled -> {
            viewModel.mutableState.value = SettingsItems.closuresItem
        }
        MoveBillItemToBillUseCase.MoveResult.Success -> {
            // Only success reloads state; the other outcomes overwrite it directly.
            viewModel.refreshState()
        }
    }
}
