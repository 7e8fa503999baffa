/*
 * Captures the filter values once and acts as a (limit, offset) function. A pager can then fetch
 * successive pages of billQueries.selectBillsDesc with the same filters.
 */
package bills.data

import app.bill.BillType
import app.billing2.SelectBillsDesc
import app.cash.sqldelight.Query
import print.model.ReceiptStatus

class SelectBillsByFilter(
    private val dataSource: BillRepository,
    private val types: Set<BillType>,
    private val statuses: Set<ReceiptStatus>,
    private val keywordWithWildcards: String?,
    private val keyword: String,
    private val diacriticInsensitive: String?,
    private val searchPattern: String?,
) : (Long, Long) -> Query<SelectBillsDesc> {
    /**
     * Each call builds a new Query for one page. diacriticInsensitive feeds the amount parameter
     * and searchPattern feeds the reference parameter.
     */
    override operator fun invoke(
        limit: Long,
        offset: Long,
    ) = dataSource.database.billQueries.selectBillsDesc(
        types = types,
        statuses = statuses,
        likeKeyword = keywordWithWildcards,
        keyword = keyword,
        amount = diacriticInsensitive,
        reference = searchPattern,
        limit = limit,
        offset = offset,
    )
}
