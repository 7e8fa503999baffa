package app.sale.action

import androidx.compose.ui.text.input.TextFieldValue
import app.transactions.state.TransactionType
import deposit.presentation.CancelClicked as DepositCancelClicked
import withdraw.presentation.CloseClicked as DepositCloseClicked
import deposit.presentation.DepositScreenEvent
import kotlin.jvm.internal.FunctionReferenceImpl
import withdraw.presentation.CancelClicked as WithdrawCancelClicked
import withdraw.presentation.CloseClicked as WithdrawCloseClicked
import withdraw.presentation.WithdrawScreenEvent

/**
 * Serves as the function value for `onAction` on the view model with one argument; the receiver
 * must be a TransactionsScreenViewModel, or the cast in invoke throws.
 */
internal class TransactionsActionHandler(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        TransactionsScreenViewModel::class.java,
        "onAction",
        "onAction(Lsk/aldatra/kit/feature/evvovio/transactions/presentation/TransactionsScreenAction;)V",
        0
    ),
    (TransactionsScreenAction) -> Unit {

    /**
     * Order matters: type selection and the reference-number dialog actions are handled first, for
     * any selected type, and return before any routing to a component.
     */
    override fun invoke(action: TransactionsScreenAction) {
        val viewModel = receiver as TransactionsScreenViewModel
        val selectedType = viewModel.selectedType
        if (action is TransactionsScreenAction.TypeSelected) {
            selectedType.value = action.type
            return
        }
        val referenceNumberDialogVisible = viewModel.referenceNumberDialogVisible
        if (action is TransactionsScreenAction.ReferenceNumberDialogDismissed) {
            referenceNumberDialogVisible.value = false
            return
        }
        val depositComponent = viewModel.depositComponent
        // Hides the dialog, then hands the typed number to the deposit component before
        // confirming, so the confirm works with the new reference number.
        if (action is TransactionsScreenAction.ReferenceNumberConfirmed) {
            referenceNumberDialogVisible.value = false
            depositComponent.onEvent(
                DepositScreenEvent.ReferenceNumberChanged(TextFieldValue(action.referenceNumber))
            )
            depositComponent.onEvent(DepositScreenEvent.ConfirmClicked)
            return
        }
        // Every other action goes only to the component of the selected type; for any other type
        // value it is dropped.
        when (selectedType.value) {
            TransactionType.DEPOSIT -> {
                val depositState = viewModel.uiState.value.depositScreenUiState
                // A deposit that needs a reference number asks for it before confirming.
                if (depositState != null && depositState.referenceNumberRequired && action is ConfirmClicked) {
                    // The confirm is held back here; ReferenceNumberConfirmed later sends the
                    // number and the confirm to the deposit component.
                    referenceNumberDialogVisible.value = true
                } else {
                    // Actions of the other type, and those already handled above, map to null and
                    // are not forwarded.
                    val event = when (action) {
                        is TransactionsScreenAction.TypeSelected,
                        is TransactionsScreenAction.WithdrawAction,
                        is TransactionsScreenAction.ReferenceNumberConfirmed,
                        is TransactionsScreenAction.ReferenceNumberDialogDismissed -> null
                        ClearClicked -> DepositScreenEvent.ClearClicked
                        BackspaceClicked -> DepositScreenEvent.BackspaceClicked
                        DecimalSeparatorClicked -> DepositScreenEvent.DecimalSeparatorClicked
                        is DigitClicked -> DepositScreenEvent.DigitClicked(action.digit)
                        ConfirmClicked -> DepositScreenEvent.ConfirmClicked
                        NavigateUpEvent -> DepositScreenEvent.NavigateUp
                        is TransactionsScreenAction.DepositAction.AmountEntered ->
                            DepositScreenEvent.AmountEntered(action.amount)
                        is TransactionsScreenAction.DepositAction.ComponentEvent ->
                            DepositScreenEvent.ComponentEvent(action.event)
                        is TransactionsScreenAction.DepositAction.NoteChanged ->
                            DepositScreenEvent.NoteChanged(action.value)
                        is TransactionsScreenAction.DepositAction.DescriptionChanged ->
                            DepositScreenEvent.DescriptionChanged(action.value)
                        CloseClicked -> DepositCloseClicked
                        CancelClicked -> DepositCancelClicked
                    }
                    if (event != null) {
                        depositComponent.onEvent(event)
                    }
                }
            }
            // A withdrawal never opens the reference-number dialog, so ConfirmClicked goes
            // straight to the component.
            TransactionType.WITHDRAWAL -> {
                val event = when (action) {
                    is TransactionsScreenAction.TypeSelected,
                    is TransactionsScreenAction.DepositAction,
                    is TransactionsScreenAction.ReferenceNumberConfirmed,
                    is TransactionsScreenAction.ReferenceNumberDialogDismissed -> null
                    ClearClicked -> WithdrawScreenEvent.ClearClicked
                    BackspaceClicked -> WithdrawScreenEvent.BackspaceClicked
                    DecimalSeparatorClicked -> WithdrawScreenEvent.DecimalSeparatorClicked
                    is DigitClicked -> WithdrawScreenEvent.DigitClicked(action.digit)
                    ConfirmClicked -> WithdrawScreenEvent.ConfirmClicked
                    is TransactionsScreenAction.WithdrawAction.PaymentTypeSelected ->
                        WithdrawScreenEvent.PaymentTypeSelected(action.paymentType)
                    NavigateUpEvent -> WithdrawScreenEvent.NavigateUp
                    TransactionsScreenAction.WithdrawAction.PaymentSheetDismissed ->
                        WithdrawScreenEvent.PaymentSheetDismissed
                    is TransactionsScreenAction.WithdrawAction.AmountEntered ->
                        WithdrawScreenEvent.AmountEntered(action.amount)
                    CloseClicked -> WithdrawCloseClicked
                    CancelClicked -> WithdrawCancelClicked
                }
                if (event != null) {
                    viewModel.withdrawComponent.onEvent(event)
                }
            }
            else -> {}
        }
    }
}
