/*
 * Holds a set of bill filters and, for each limit and offset, builds a selectBillsDesc query for
 * that page. It passes uuid as name_query and userId as user_query and returns the query without
 * running it.
 */
package bills.data

import app.bill.BillType
import print.model.ReceiptStatus

class SelectBillsByFilterPage(
    private val dataSource: BillRepository,
    private val billTypes: Set<BillType>,
    private val statuses: Set<ReceiptStatus>,
    private val uuid: String?,
    private val number: String?,
    private val userId: String?,
    private val paragon: String?,
) {
    operator fun invoke(
        limit: Long,
        offset: Long,
    ) = dataSource.database.billQueries.selectBillsDesc(
        types = billTypes,
        statuses = statuses,
        name_query = uuid,
        number = number,
        user_query = userId,
        paragon = paragon,
        limit = limit,
        offset = offset,
    )
}
