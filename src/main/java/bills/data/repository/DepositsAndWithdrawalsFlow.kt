/*
 * Shows a flow of paged deposit and withdrawal rows as a flow of domain bills; nothing runs until
 * collect is called.
 */
package bills.data.repository

import androidx.paging.PagingData
import app.bill.DepositAndWithdrawalCompletedBill
import app.billing2.SelectDepositsAndWithdrawalsDesc
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DepositsAndWithdrawalsFlow(
    private val upstream: Flow<PagingData<SelectDepositsAndWithdrawalsDesc>>,
) : Flow<PagingData<DepositAndWithdrawalCompletedBill>> {

    override suspend fun collect(collector: FlowCollector<PagingData<DepositAndWithdrawalCompletedBill>>) {
        // Every collect subscribes upstream again, with a mapping collector around the caller's.
        upstream.collect(DepositsAndWithdrawalsCollector(collector))
    }
}
