/*
 * Turns each page of completed deposit and withdrawal bills into row UI state, using the latest
 * user list to label each row. It serves as the transform passed to combine, so it runs again
 * whenever either the page data or the user list emits.
 */
package app.documents.depositswithdrawals

import androidx.paging.PagingData
import androidx.paging.map
import app.bill.BillType
import app.bill.DepositAndWithdrawalCompletedBill
import app.currency.MonetaryFormatter
import app.flow.TimeUtils.formatInstantDateTime
import app.user.User
import ui.status.formatLabel
import kotlin.math.abs

internal class DepositsWithdrawalsStateFlow(
    private val viewModel: DepositsWithdrawalsViewModel
) : suspend (PagingData<DepositAndWithdrawalCompletedBill>, List<User>) -> PagingData<DepositsAndWithdrawalsItemUiState> {

    override suspend fun invoke(
        pagingData: PagingData<DepositAndWithdrawalCompletedBill>,
        users: List<User>
    ): PagingData<DepositsAndWithdrawalsItemUiState> {
        return pagingData.map { bill ->
            val client = users.firstOrNull { it.id.value == bill.userId }
            val type: BillType = bill.type
            DepositsAndWithdrawalsItemUiState(
                bill.id.value,
                if (type == BillType.Withdraw) R.string.receipt_withdrawal else R.string.receipt_deposit,
                bill.date?.let { instant ->
                    instant.formatInstantDateTime()
                } ?: "",
                MonetaryFormatter.formatMonetary(abs(bill.totalSumInclDisc)),
                // Unknown users are shown by their raw id in parentheses
                client?.let { formatLabel(it) } ?: "(${bill.userId})"
            )
        }
    }
}
