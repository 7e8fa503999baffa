/*
 * Removes all bill item entity rows of one bill in a single query.
 */
package bills.data

suspend fun deleteAllBillItems(dataSource: BillsLocalDataSourceImpl, billId: String) =
    dataSource.database.billItemEntityQueries.deleteByBillId(billId)
