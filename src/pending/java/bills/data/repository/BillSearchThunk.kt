/*
 * For id 0, builds a paging source over printed invoices and invoice cancellations that match a
 * keyword. One count query gives the total, and a query provider built with the same filters and
 * patterns serves the pages.
 */
package bills.data.repository

import app.bill.BillType
import bills.data.source.BillSearchQueryProvider
import database.toDiacriticInsensitivePattern
import database.toSearchPattern
import paging.createPagingSource
import print.model.ReceiptStatus

/**
 * Holds two lambdas in one class; [id] picks the one that runs.
 */
public class BillSearchThunk public constructor(
    val receiver: Any,
    val id: Int,
    val argument: Any,
) : () -> Any? {
    override fun invoke(): Any? =
        when (id) {
            0 -> {
                val dataSource = (receiver as BillRepositoryImpl).dataSource
                val keyword = argument as String
                val billTypes = setOf(BillType.Invoice, BillType.InvoiceCancellation)
                val receiptStatuses = setOf(ReceiptStatus.PRINTED)
                // The keyword reaches the queries in four forms: wrapped in % for LIKE substring
                // matching, raw, diacritic-insensitive, and as a search pattern.
                val likePattern = "%$keyword%"
                val diacriticInsensitivePattern = keyword.toDiacriticInsensitivePattern()
                val searchPattern = keyword.toSearchPattern()
                val database = dataSource.database
                // The count query and the page provider get identical arguments in the same order.
                // Changing one list without the other would make them filter differently.
                val countQuery = database.billQueries.countBillsByKeyword(
                    billTypes,
                    receiptStatuses,
                    likePattern,
                    keyword,
                    diacriticInsensitivePattern,
                    searchPattern,
                )
                createPagingSource(
                    countQuery,
                    database.billQueries,
                    dataSource.queryContext,
                    BillSearchQueryProvider(
                        dataSource,
                        billTypes,
                        receiptStatuses,
                        likePattern,
                        keyword,
                        diacriticInsensitivePattern,
                        searchPattern,
                    ),
                )
            }
            else -> {
                // Any id other than 0 lands here. The receiver and argument are cast without
                // checks, so wrong types throw ClassCastException.
                val additionalAnnotations = (argument as b9.g_2).m()
                val context = receiver as n9.f_2
                context.a.q.b(context.d.value, additionalAnnotations)
            }
        }
}
