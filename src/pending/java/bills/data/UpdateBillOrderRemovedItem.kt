package bills.data

import app.bill.BillOrderRemovedItem
import app.billing2.BillOrderRemovedItemEntity
import app.billing2.RemovedItemQuantityBinder
import app.billing2.RemovedItemRowMapper
import app.billing2.UpdateRemovedItemQuantityTables
import app.provider.articles.MeasureUnit
import util.IdGenerator

internal class UpdateBillOrderRemovedItem(
    private val dataSource: AppManager,
    private val removedItem: BillOrderRemovedItem
) {
    fun execute() {
        val removedItemQueries = dataSource.database.billOrderRemovedItemQueries
        // Looks up an existing removal for the same bill item. executeAsOneOrNull throws if more
        // than one row matches, so at most one per bill item is expected.
        val billOrderRemovedItem = removedItemQueries
            .SelectByBillItemIdQuery(removedItem.billItemId, RemovedItemRowMapper(removedItemQueries))
            .executeAsOneOrNull()
        val database = dataSource.database

        // A removal not yet assigned to an order only gets its quantity increased
        if (billOrderRemovedItem != null && billOrderRemovedItem.billOrderId == null) {
            // Example: 2 already recorded plus 1 removed now stores 3.
            val newQuantity = billOrderRemovedItem.quantity + removedItem.quantity
            val queries = database.billOrderRemovedItemQueries
            queries.driver.execute(
                1703286537,
                "UPDATE billOrderRemovedItemEntity\nSET quantity = ?\nWHERE billOrderRemovedItemEntity.id = ?",
                RemovedItemQuantityBinder(newQuantity, queries, billOrderRemovedItem.id)
            )
            queries.notifyQueries(1703286537, UpdateRemovedItemQuantityTables)
        } else {
            // If the existing row already belongs to an order, it stays untouched and a new row
            // with a fresh id is inserted.
            database.billOrderRemovedItemQueries.insert(
                BillOrderRemovedItemEntity(
                    IdGenerator.generate(),
                    removedItem.billItemId,
                    removedItem.name,
                    removedItem.article.id,
                    null,
                    removedItem.price,
                    removedItem.quantity,
                    removedItem.measureUnit?.let { MeasureUnit.MeasureUnitId(it.id) },
                    removedItem.createdAt
                )
            )
        }
    }
}
