package bills.data

/**
 * Deletes one item by its id and opens no transaction of its own.
 */
suspend fun deleteBillItem(dataSource: BillsLocalDataSourceImpl, itemId: String) =
    dataSource.database.billItemEntityQueries.deleteBillItem(itemId)
