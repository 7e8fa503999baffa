/*
 * Forwards each paged stream of deposit and withdrawal rows downstream after mapping every row
 * with DepositsAndWithdrawalsMapper.
 */
package bills.data.repository

import androidx.paging.PagingData
import androidx.paging.map
import app.bill.DepositAndWithdrawalCompletedBill
import app.billing2.SelectDepositsAndWithdrawalsDesc
import kotlinx.coroutines.flow.FlowCollector

internal class DepositsAndWithdrawalsCollector(
    private val downstream: FlowCollector<PagingData<DepositAndWithdrawalCompletedBill>>,
) : FlowCollector<PagingData<SelectDepositsAndWithdrawalsDesc>> {

    override suspend fun emit(value: PagingData<SelectDepositsAndWithdrawalsDesc>) {
        // PagingData.map transforms rows lazily as pages are loaded, not at emit time.
        downstream.emit(value.map(DepositsAndWithdrawalsMapper()))
    }
}
