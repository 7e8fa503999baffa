/*
 * Forwards each paged stream of bill rows downstream after mapping every row to a completed bill.
 */
package bills.data.repository

import androidx.paging.PagingData
import androidx.paging.map
import app.bill.CompletedBill
import app.billing2.SelectBillsDesc
import kotlinx.coroutines.flow.FlowCollector

internal class CompletedBillsCollector(
    private val downstream: FlowCollector<PagingData<CompletedBill>>,
) : FlowCollector<PagingData<SelectBillsDesc>> {

    override suspend fun emit(value: PagingData<SelectBillsDesc>) {
        // A new mapper for each emission; it holds no state.
        downstream.emit(value.map(CompletedBillMapper()))
    }
}
