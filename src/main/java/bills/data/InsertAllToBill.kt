/*
 * Updates bill items in one transaction, first deleting each removed item by its id, then
 * inserting each new one.
 */
package bills.data

import app.billing2.BillItemEntity

internal class InsertAllToBill(
    private val dataSource: BillsLocalDataSourceImpl,
    private val removedItems: ArrayList<BillItemEntity>,
    private val insertedItems: ArrayList<BillItemEntity>,
) {
    suspend operator fun invoke() {
        dataSource.database.transaction {
            for (item in removedItems) {
                dataSource.database.billItemQueries.deleteById(item.id)
            }
            // Because inserts run after deletes, an id that appears in both lists ends up
            // re-added.
            for (item in insertedItems) {
                dataSource.database.billItemQueries.insert(item)
            }
        }
    }
}
