/*
 * Builds a DepositAndWithdrawalCompletedBill from one query row, keeping only id, type, date, user
 * and total.
 */
package bills.data.repository

import app.bill.DepositAndWithdrawalCompletedBill
import app.billing2.SelectDepositsAndWithdrawalsDesc

internal class DepositsAndWithdrawalsMapper : suspend (SelectDepositsAndWithdrawalsDesc) -> DepositAndWithdrawalCompletedBill {

    override suspend fun invoke(item: SelectDepositsAndWithdrawalsDesc): DepositAndWithdrawalCompletedBill {
        // A null processed total maps to 0.0, as in CompletedBillMapper.
        return DepositAndWithdrawalCompletedBill(id = item.id,
            type = item.type,
            date = item.processed_at_utc,
            userId = item.user_id,
            totalSumInclDisc = item.processed_total_sum_incl_disc ?: 0.0)
    }
}
