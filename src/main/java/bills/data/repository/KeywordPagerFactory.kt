/*
 * Creates a fresh paging source on each call, searching printed bills of the chosen types for a
 * keyword. The count query and the page query get the same types, statuses and patterns, so the
 * total and the loaded rows agree.
 */
package bills.data.repository

import androidx.paging.PagingSource
import app.bill.BillType
import app.cash.sqldelight.paging3.QueryPagingSource
import app.billing2.SelectBillsDesc
import bills.data.SelectBillsByFilter
import database.toDiacriticInsensitivePattern
import database.toSearchPattern
import print.model.ReceiptStatus

internal class KeywordPagerFactory(
    private val repository: BillRepositoryImpl,
    private val keyword: String,
    // The searched bill types: the sales unless a caller names others (the invoices with a reference).
    private val billTypes: Set<BillType>? = null,
) : () -> PagingSource<Int, SelectBillsDesc> {

    override fun invoke(): PagingSource<Int, SelectBillsDesc> {
        val dataSource = repository.dataSource
        // A null set falls back to these four types; an empty set is passed on unchanged.
        val types = billTypes ?: setOf(
            BillType.Sale,
            BillType.SaleReturn,
            BillType.SaleCancellation,
            BillType.NonTax,
        )
        val statuses = setOf(ReceiptStatus.PRINTED)
        // The keyword reaches the queries in four forms: wrapped in % wildcards for a substring
        // LIKE match ("ab" becomes "%ab%"), raw, diacritic-insensitive and as a search pattern.
        val keywordWithWildcards = "%$keyword%"
        val diacriticInsensitivePattern = keyword.toDiacriticInsensitivePattern()
        val searchPattern = keyword.toSearchPattern()
        return QueryPagingSource(dataSource.database.billQueries.countBills(types,
            statuses,
            keywordWithWildcards,
            keyword,
            diacriticInsensitivePattern,
            searchPattern),
            dataSource.database.billQueries,
            dataSource.dispatcher,
            SelectBillsByFilter(dataSource = dataSource,
                types = types,
                statuses = statuses,
                keywordWithWildcards = keywordWithWildcards,
                keyword = keyword,
                diacriticInsensitive = diacriticInsensitivePattern,
                searchPattern = searchPattern))
    }
}
