package app.sale.action

import app.transactions.state.TransactionType
import kotlin.jvm.internal.FunctionReferenceImpl
import reason.ui.ReasonComponentAction

/**
 * Function value for `onReasonAction` on the view model. It sends reason actions to the component
 * of the selected type and drops them when neither type is selected.
 */
internal class TransactionsReasonHandler(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        TransactionsScreenViewModel::class.java,
        "onReasonAction",
        "onReasonAction(Lsk/aldatra/kit/feature/evvovio/common/presentation/ReasonComponentAction;)V",
        0
    ),
    (ReasonComponentAction) -> Unit {

    override fun invoke(action: ReasonComponentAction) {
        val viewModel = receiver as TransactionsScreenViewModel
        when (viewModel.selectedType.value) {
            TransactionType.DEPOSIT -> viewModel.depositComponent.onReasonAction(action)
            TransactionType.WITHDRAWAL -> viewModel.withdrawComponent.onReasonAction(action)
            else -> {}
        }
    }
}
