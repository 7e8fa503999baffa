/*
 * Shows a flow of paged bill rows as a flow of paged completed bills; nothing runs until collect
 * is called.
 */
package bills.data.repository

import androidx.paging.PagingData
import app.bill.CompletedBill
import app.billing2.SelectBillsDesc
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CompletedBillsFlow(
    private val upstream: Flow<PagingData<SelectBillsDesc>>,
) : Flow<PagingData<CompletedBill>> {

    override suspend fun collect(collector: FlowCollector<PagingData<CompletedBill>>) {
        // Each collect subscribes upstream again, wrapping the caller's collector in a mapping
        // one.
        upstream.collect(CompletedBillsCollector(collector))
    }
}
