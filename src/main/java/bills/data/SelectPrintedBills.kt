/*
 * For each limit and offset, builds a query of the printed bills of the given types, mapping rows
 * with PredefinedItemRowMapper. The query is returned without running, so the caller executes or
 * observes it.
 */
package bills.data

import app.bill.BillType
import app.billing2.PredefinedItemRowMapper
import print.model.ReceiptStatus

class SelectPrintedBills(
    private val dataSource: BillRepository,
    private val billTypes: Set<BillType>,
) {
    operator fun invoke(
        limit: Long,
        offset: Long,
    ) = dataSource.database.billQueries.let { billQueries ->
        billQueries.SelectDepositsAndWithdrawalsDescQuery(
            types = billTypes,
            status = ReceiptStatus.PRINTED,
            limit = limit,
            offset = offset,
            mapper = PredefinedItemRowMapper(billQueries),
        )
    }
}
