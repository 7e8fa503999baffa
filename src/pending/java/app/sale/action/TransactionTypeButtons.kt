package app.sale.action

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.DefaultConfirmDialogContent
import res.ids.R

/**
 * Maps the dialog's two buttons to SelectDepositAction and SelectWithdrawAction, so callers handle
 * only screen events.
 */
@Composable
fun TransactionTypeButtons(onSelect: (TransactionsScreenEvent) -> Unit) {
    DefaultConfirmDialogContent(
        onDeposit = { onSelect(SelectDepositAction) },
        onWithdraw = { onSelect(SelectWithdrawAction) },
        depositText = stringResource(R.string.deposit),
        withdrawText = stringResource(R.string.withdraw),
    )
}
