/*
 * Forwards reason events to the deposit component's onEvent or the withdraw component's
 * onReasonAction, by selected type, dropping them otherwise; the receiver must be a
 * TransactionsScreenViewModel.
 */
package app.sale.action

import app.transactions.state.TransactionType
import reason.ui.ReasonEvent as ReasonComponentAction

internal class TransactionsReasonHandler(private val receiver: Any?) :
    (ReasonComponentAction) -> Unit {

    override fun invoke(action: ReasonComponentAction) {
        val viewModel = receiver as TransactionsScreenViewModel
        when (viewModel.selectedType.value) {
            TransactionType.DEPOSIT -> viewModel.depositComponent.onEvent(action)
            TransactionType.WITHDRAW -> viewModel.withdrawComponent.onReasonAction(action)
            else -> {}
        }
    }
}
