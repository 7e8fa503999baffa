/*
 * Reuses a confirm dialog's two buttons as a transaction type picker. The cancel button sends
 * SelectDepositAction and the confirm button sends SelectWithdrawAction, each labelled with its
 * own string.
 */
package app.sale.action

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.ConfirmDialogContent
import res.ids.R

@Composable
fun TransactionTypeButtons(onSelect: (TransactionsScreenEvent) -> Unit) {
    ConfirmDialogContent(
        onCancel = { onSelect(SelectDepositAction) },
        onConfirm = { onSelect(SelectWithdrawAction) },
        cancelText = stringResource(R.string.deposit),
        confirmText = stringResource(R.string.withdraw),
    )
}
