/*
 * Pages the printed deposit and withdrawal bills by row offset through SQLDelight queries. A count
 * query over the same filter does two jobs. Its listener invalidates this source whenever the
 * query's results change, and its value decides whether another page follows. Each load runs on
 * the repository's dispatcher.
 */
package bills.data.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.bill.BillType
import app.billing2.PredefinedItemRowMapper
import app.billing2.SelectDepositsAndWithdrawalsDesc
import app.cash.sqldelight.Query
import bills.data.BillRepository
import kotlinx.coroutines.withContext
import print.model.ReceiptStatus

/**
 * Pages the printed deposits and withdrawals by offset, newest first. Any change to the bill table
 * invalidates the source, so the list loads again.
 */
internal class DepositsAndWithdrawalsPagingSource(
    private val dataSource: BillRepository,
) : PagingSource<Int, SelectDepositsAndWithdrawalsDesc>() {
    private val queries = dataSource.database.billQueries
    private val types = listOf(BillType.Deposit, BillType.Withdraw)
    private val count = queries.CountDepositsAndWithdrawalsQuery(types, ReceiptStatus.PRINTED) { it.getLong(0)!! }
    private val listener = Query.Listener { invalidate() }

    init {
        count.addListener(listener)
        // Once invalidated, this source is finished and Paging creates a new one, so it stops
        // listening here to avoid staying registered on the count query.
        registerInvalidatedCallback { count.removeListener(listener) }
    }

    /**
     * Restarts half an initial load before the anchor. For example, anchor 50 with initialLoadSize
     * 30 gives key 35, and anchor 5 gives 0.
     */
    override fun getRefreshKey(state: PagingState<Int, SelectDepositsAndWithdrawalsDesc>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SelectDepositsAndWithdrawalsDesc> =
        withContext(dataSource.dispatcher) {
            val offset = params.key ?: 0
            val rows = queries.SelectDepositsAndWithdrawalsDescQuery(
                types,
                ReceiptStatus.PRINTED,
                params.loadSize.toLong(),
                offset.toLong(),
                PredefinedItemRowMapper(queries),
            ).executeAsList()
            val total = count.executeAsOne()
            // Example: offset 20, loadSize 20, 15 rows and total 35 give prevKey 0 and nextKey
            // null, because 20 + 15 reaches the total.
            LoadResult.Page(
                data = rows,
                prevKey = if (offset == 0) null else maxOf(0, offset - params.loadSize),
                nextKey = if (offset + rows.size >= total) null else offset + rows.size,
            )
        }
}
