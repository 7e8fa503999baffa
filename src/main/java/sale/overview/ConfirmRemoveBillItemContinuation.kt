/*
 * Removes one bill item through the view model's use case, wrapping the stored string id as a
 * BillItemId.
 */
package sale.overview

import app.bill.BillItem
import kotlinx.coroutines.CoroutineScope

internal class ConfirmRemoveBillItemContinuation(
    private val viewModel: OverviewScreenViewModel,
    private val itemId: String,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.removeBillItemUseCase(BillItem.BillItemId(itemId))
    }

}
