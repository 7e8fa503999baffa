package bills.data

import app.bill.BillType
import print.model.ReceiptStatus

class SelectBillsByFilter(
    private val dataSource: BillRepository,
    private val billTypes: Set<BillType>,
    private val statuses: Set<ReceiptStatus>,
    private val uuid: String?,
    private val number: String?,
    private val userId: String?,
    private val paragon: String?,
) {
    /**
     * Pages newest first, e.g. limit 20 with offset 40 returns the third page. Null filters are
     * passed to the query as they are.
     */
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
