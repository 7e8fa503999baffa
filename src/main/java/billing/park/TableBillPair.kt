/*
 * Holds an optional tables repository and an optional bill repository together.
 */
package billing.park

import app.tables.sync.TablesRepositoryImpl
import bills.data.repository.BillRepositoryImpl

class TableBillPair(
    val table: TablesRepositoryImpl?,
    val group: BillRepositoryImpl?
)
