/*
 * Deletes a bill item and then the items found under it, running the removal resolver for each one
 * before deleting it on the data source's dispatcher.
 */
package app.billing.update

import app.bill.BillItem
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.LogEvent

class RemoveBillItemUseCase(
    private val repository: BillItemRepositoryImpl,
    private val resolver: UpdateOrderRemovalUseCase,
) {

    private val logger: (() -> LogEvent) -> Unit by lazy(RemoveBillItemTagLambda)

    suspend operator fun invoke(itemId: BillItem.BillItemId) {
        logger(RemovingBillItemLog(itemId = itemId))

        // checkNotNull throws when the first emitted item is null, so nothing is deleted in that
        // case.
        val root = checkNotNull(repository.observeItems(itemId.value).first())
        deleteBillItem(root.id)

        val children = repository.getItemsByBill(
            billId = root.billId.value,
            parentId = root.id,
        )

        // Each child is deleted one at a time, and its own children are not looked up.
        children.forEach { deleteBillItem(it.id) }
    }

    private suspend fun deleteBillItem(itemId: BillItem.BillItemId) {
        resolver(itemId)
        val source = repository.dataSource
        withContext(source.dispatcher) { source.deleteBillItem(itemId) }
    }
}
