/*
 * Sends ElreTro actions to the view model's elreTro component. Each suspend operation is launched
 * in that component's own coroutine scope, not in the view model's scope.
 */
package sale.overview

import fenrotec.ElreTroAction
import fenrotec.ItemToSplitClickedLog
import kotlinx.coroutines.launch

internal class OverviewActionHandler(
    private val viewModel: OverviewScreenViewModel,
) : (ElreTroAction) -> Unit {
    override fun invoke(action: ElreTroAction) {
        val elreTro = viewModel.elreTro
        when (action) {
            ElreTroAction.OnElreTroClicked -> {
                elreTro.coroutineScope.launch { elreTro.startElreTro() }
            }
            is ElreTroAction.MoveBillItemToNewBill -> {
                // The click log entry is written synchronously, before the move coroutine is
                // launched, so it is recorded even if that coroutine is later cancelled.
                elreTro.lazyLogger.value(ItemToSplitClickedLog(action.billItemId.value, false))
                elreTro.coroutineScope.launch {
                    elreTro.moveBillItem(
                        moveAllItems = false,
                        billItemId = action.billItemId,
                    )
                }
            }
            is ElreTroAction.SelectBillItemQuantityToMove -> {
                elreTro.coroutineScope.launch { elreTro.navigateToSelectQuantity(billItemId = action.billItemId) }
            }
            ElreTroAction.MoveAllBillItemsToNewBill -> {
                elreTro.coroutineScope.launch { elreTro.moveAllBillItems() }
            }
        }
    }
}
