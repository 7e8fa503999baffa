/*
 * Routes every screen action from ScaffoldContent to the view model that the handler wraps.
 * Screen-level actions change the view model's own state and return early: picking a transaction
 * type, and closing or confirming the reference number dialog. Other actions become an event for
 * the component of the selected type, deposit or withdraw, and actions with no counterpart on that
 * side are dropped. The early returns come before the type switch, so they apply whichever type is
 * selected.
 */
package app.sale.action

import androidx.compose.ui.text.input.TextFieldValue
import app.transactions.state.TransactionType
import app.keyboard.ClearAction
import app.keyboard.DeleteAction
import app.sale.action.TransactionsScreenEvent as TransactionsScreenAction
import deposit.presentation.DepositScreenAction as DepositScreenEvent
import withdraw.presentation.CloseClicked as WithdrawCloseClicked
import withdraw.presentation.WithdrawAction as WithdrawScreenEvent

/**
 * Callers must pass a TransactionsScreenViewModel as the receiver, because invoke casts it with
 * as, and any other value, null included, throws ClassCastException.
 */
internal class TransactionsActionHandler(private val receiver: Any?) :
    (TransactionsScreenAction) -> Unit {

    override fun invoke(action: TransactionsScreenAction) {
        val viewModel = receiver as TransactionsScreenViewModel
        val selectedType = viewModel.selectedType
        // Storing the type is all this does, yet every later action is routed by it; for example,
        // after SetTransactionType(WITHDRAW), ConfirmClicked goes to the withdraw component.
        if (action is TransactionsScreenAction.SetTransactionType) {
            selectedType.value = action.type
            return
        }
        // SelectDepositAction sets DEPOSIT and SelectWithdrawAction sets WITHDRAW, with no
        // component event.
        if (action is SelectDepositAction || action is SelectWithdrawAction) {
            selectedType.value = if (action is SelectDepositAction) TransactionType.DEPOSIT else TransactionType.WITHDRAW
            return
        }
        val referenceNumberDialogVisible = viewModel.referenceNumberDialogVisible
        // Closing the dialog sends nothing to the deposit component, so the pending confirmation
        // is abandoned.
        if (action is TransactionsScreenAction.CancelReferenceNumberDialog) {
            referenceNumberDialogVisible.value = false
            return
        }
        val depositComponent = viewModel.depositComponent
        // This goes to the deposit component whatever type is selected, and it sends
        // UpdateReferenceNumber before InputConfirm, so the number is dispatched before the
        // confirm event.
        if (action is TransactionsScreenAction.ConfirmReferenceNumberDialog) {
            referenceNumberDialogVisible.value = false
            depositComponent.onAction(
                DepositScreenEvent.UpdateReferenceNumber(TextFieldValue(action.referenceNumber))
            )
            depositComponent.onAction(DepositScreenEvent.InputConfirm)
            return
        }
        // A selected type that is neither DEPOSIT nor WITHDRAW, such as null, drops the action
        // through the else branch.
        when (selectedType.value) {
            TransactionType.DEPOSIT -> {
                // The state is read when the action is handled, so the reference number check uses
                // the current referenceNumberEditEnabled.
                val depositState = viewModel.uiState.value.depositScreenUiState
                // A deposit that needs a reference number asks for it before confirming.
                if (depositState != null && depositState.referenceNumberEditEnabled && action is ConfirmClicked) {
                    // Only the dialog opens here, and the deposit component gets no InputConfirm
                    // until ConfirmReferenceNumberDialog arrives.
                    referenceNumberDialogVisible.value = true
                } else {
                    // A null result means the action has no deposit counterpart; this includes the
                    // InputEvent family, which only the withdraw side handles.
                    val event = when (action) {
                        is TransactionsScreenAction.SetTransactionType,
                        is TransactionsScreenAction.InputEvent,
                        is TransactionsScreenAction.ConfirmReferenceNumberDialog,
                        is TransactionsScreenAction.CancelReferenceNumberDialog,
                        SelectDepositAction, SelectWithdrawAction -> null
                        TransactionsScreenAction.AmountKeyboardInput.AmountKeyboardClear -> DepositScreenEvent.AmountKeyboardEvent(ClearAction)
                        // Backspace and delete both become DeleteAction, so the deposit keyboard
                        // does not tell them apart.
                        TransactionsScreenAction.AmountKeyboardInput.AmountKeyboardBackspace,
                        TransactionsScreenAction.AmountKeyboardInput.AmountKeyboardDelete -> DepositScreenEvent.AmountKeyboardEvent(DeleteAction)
                        is TransactionsScreenAction.AmountKeyboardInput.AmountKeyboardEvent -> DepositScreenEvent.AmountKeyboardEvent(action.event)
                        ConfirmClicked -> DepositScreenEvent.InputConfirm
                        NavigateUpEvent -> DepositScreenEvent.NavigateUp
                        // SaleOpenEvent and CancelClicked both cancel the info dialog,
                        // DepositEvent confirms the error dialog, and SaleCancelEvent cancels it.
                        SaleOpenEvent -> DepositScreenEvent.CancelInfoDialog
                        DepositEvent -> DepositScreenEvent.ConfirmErrorDialog
                        SaleCancelEvent -> DepositScreenEvent.CancelErrorDialog
                        is InfoMessageResult -> DepositScreenEvent.InfoMessageResult(action.result)
                        CloseClicked -> DepositScreenEvent.StopPrinting
                        CancelClicked -> DepositScreenEvent.CancelInfoDialog
                    }
                    if (event != null) {
                        depositComponent.onAction(event)
                    }
                }
            }
            // On the withdraw side all amount keyboard actions are dropped, while payment type and
            // input field events pass through.
            TransactionType.WITHDRAW -> {
                val event = when (action) {
                    is TransactionsScreenAction.SetTransactionType,
                    is TransactionsScreenAction.AmountKeyboardInput,
                    is TransactionsScreenAction.ConfirmReferenceNumberDialog,
                    is TransactionsScreenAction.CancelReferenceNumberDialog,
                    SelectDepositAction, SelectWithdrawAction -> null
                    ConfirmClicked -> WithdrawScreenEvent.InputConfirm
                    is TransactionsScreenAction.InputEvent.PaymentTypeSelected ->
                        WithdrawScreenEvent.PaymentTypeSelected(action.type)
                    NavigateUpEvent -> WithdrawScreenEvent.NavigateUp
                    TransactionsScreenAction.InputEvent.PaymentTypeCanceled ->
                        WithdrawScreenEvent.PaymentTypeCanceled
                    is TransactionsScreenAction.InputEvent.InputFieldValueChange ->
                        WithdrawScreenEvent.InputFieldValueChange(action.value)
                    SaleOpenEvent -> WithdrawScreenEvent.CancelInfoDialog
                    DepositEvent -> WithdrawScreenEvent.ConfirmErrorDialog
                    // Withdraw closes the error dialog here, where deposit sends CancelErrorDialog
                    // for the same action.
                    SaleCancelEvent -> WithdrawScreenEvent.CloseErrorDialog
                    is InfoMessageResult -> WithdrawScreenEvent.InfoMessageResult(action.result)
                    // CloseClicked and CancelClicked both become the same withdraw close event,
                    // while deposit maps them to different events.
                    CloseClicked -> WithdrawCloseClicked
                    CancelClicked -> WithdrawCloseClicked
                }
                if (event != null) {
                    viewModel.withdrawComponent.onAction(event)
                }
            }
            else -> {}
        }
    }
}
