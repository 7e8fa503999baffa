/*
 * Loads the printed bills of one closure from the bill view as a list, mapping each row with
 * BillOrderRowMapper; a closure with no such bills gives an empty list.
 */
package bills.data

import app.billing2.BillOrderRowMapper
import print.model.ReceiptStatus

class SelectClosureBillsAscCoroutine(
    private val dataSource: BillRepository,
    private val closureId: Long,
) {
    suspend operator fun invoke() =
        dataSource.database.billViewQueries.let { billViewQueries ->
            billViewQueries.SelectBillsForClosureDataAsc(
                closureId = closureId,
                status = ReceiptStatus.PRINTED,
                mapper = BillOrderRowMapper(billViewQueries),
            ).executeAsList()
        }
}
