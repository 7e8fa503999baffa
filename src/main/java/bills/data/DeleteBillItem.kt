/*
 * Deletes a single bill item, wrapping the string id as BillItemId.
 */
package bills.data

import app.bill.BillItem

suspend fun deleteBillItem(dataSource: BillsLocalDataSourceImpl, itemId: String) =
    dataSource.database.billItemQueries.deleteById(BillItem.BillItemId(itemId))
