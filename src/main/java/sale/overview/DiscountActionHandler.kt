/*
 * Sends item toolbar actions to the overview view model. Increase and decrease change the selected
 * item's quantity by one unit, +1 or -1. Discount and set-quantity act on the currently selected
 * item and run their suspend work in the view model's scope.
 */
package sale.overview

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pos.bill.action.ItemQuantityAction

internal class DiscountActionHandler(
    private val viewModel: OverviewScreenViewModel,
) : (ItemQuantityAction) -> Unit {

    override fun invoke(action: ItemQuantityAction) {
        when (action) {
            ItemQuantityAction.IncreaseQuantity -> {
                viewModel.shiftSelectedItemQuantity(unitCount = 1)
            }
            ItemQuantityAction.DecreaseQuantity -> {
                viewModel.shiftSelectedItemQuantity(unitCount = -1)
            }
            ItemQuantityAction.SetItemDiscount -> {
                // If no item is selected, or the item has no id, nothing happens. The raw id value
                // is passed on, and setItemDiscount wraps it back into a BillItemId.
                viewModel.selectedItem.value?.id?.let { itemId ->
                    viewModel.viewModelScope.launch { viewModel.setItemDiscount(itemId = itemId.value) }
                }
            }
            ItemQuantityAction.SetItemQuantity -> {
                viewModel.selectedItem.value
                    ?.let { billItem ->
                        if (billItem.serialNumber == null) {
                            // Runs on viewModelScope, so the suspend quantity update is cancelled
                            // if the view model is cleared.
                            viewModel.viewModelScope.launch {
                                viewModel.updatedBillItemQuantity(billItem = billItem)
                            }
                        } else {
                            // Items with a serial number cannot have their quantity changed
                            viewModel.infoMessageRepository.showQuantityChangeNotAllowed()
                        }
                    }
            }
        }
    }
}
