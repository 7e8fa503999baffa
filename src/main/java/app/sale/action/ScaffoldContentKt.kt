/*
 * Draws the sales transactions screen from one TransactionsScreenUiState. The deposit and withdraw
 * sub-states are merged field by field, so the shared loading, info, error and reason overlays
 * read whichever side has a value, with deposit checked first. The top bar shows a cash balance
 * when either side has one, and the body gets the full state inside the scaffold padding. Every
 * gesture leaves through onAction or onReasonAction, and the small callbacks built from onAction
 * are remembered with onAction as the key.
 */
package app.sale.action

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.checkout.payment.PaymentSheet
import app.datepicker.ContentPanel
import app.datepicker.showNotice
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.reason.ui.showCustomReasonDialog
import app.articles.pager.ErrorDialog
import app.transactions.state.TransactionsScreenUiState
import ui.resources.asString
import app.ui.components.TopAppBarExpanded
import app.ui.result.showResultDialog
import input.dialog.InputDialog
import input.requirement.InputRequirement
import reason.ui.ReasonEvent as ReasonComponentAction
import reason.ui.ReasonColors.colorPrimary as ToolbarBackground
import app.sale.action.TransactionsScreenEvent as TransactionsScreenAction
import app.ui.components3.LoadingIndicator as LoadingIndicator

@Composable
fun ScaffoldContent(
    state: TransactionsScreenUiState,
    onAction: (TransactionsScreenAction) -> Unit,
    onReasonAction: (ReasonComponentAction) -> Unit
) {
    val depositState = state.depositScreenUiState
    val withdrawScreenUiState = state.withdrawScreenUiState
    // The withdraw value is used only when the deposit expression is null, for example when
    // depositScreenUiState is absent, and both null gives false; a present deposit state with
    // isLoading false hides a loading withdraw state.
    val isLoading = depositState?.isLoading ?: withdrawScreenUiState?.isLoading ?: false
    // Each field falls back on its own, so a non-null deposit state whose infoMessage is null
    // still lets the withdraw infoMessage through.
    val infoMessage = depositState?.infoMessage ?: withdrawScreenUiState?.infoMessage
    val infoMessageUiState = depositState?.infoMessageUiState ?: withdrawScreenUiState?.infoMessageUiState
    val errorMessage = depositState?.errorMessage ?: withdrawScreenUiState?.errorMessage
    val reasonUiState = depositState?.reasonUiState ?: withdrawScreenUiState?.reasonUiState
    Scaffold(
        topBar = {
            TopAppBarExpanded(
                title = stringResource(R.string.sales),
                backgroundColor = ToolbarBackground,
                onBackClick = { onAction(NavigateUpEvent) },
                actions = {
                    val availableCashBalance = state.depositScreenUiState?.availableCashBalance
                        ?: state.withdrawScreenUiState?.availableCashBalance
                    if (availableCashBalance != null) {
                        // The balance label is composed only when one side has a non-null
                        // availableCashBalance, again preferring deposit.
                        val modifier = Modifier.padding(LocalSpacing.current.medium)
                        Text(
                            text = stringResource(R.string.balance_credit, availableCashBalance),
                            modifier = modifier,
                            style = LocalExtendedTypography.current.material.body1
                        )
                    }
                }
            )
        },
        backgroundColor = LocalExtendedColors.current.material.background
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxWidth().padding(innerPadding)) {
            // Type changes from the body are wrapped into SetTransactionType before they reach
            // onAction, while the body's other actions go to onAction unchanged.
            TransactionsScreen(
                state,
                { onAction(TransactionsScreenAction.SetTransactionType(it)) },
                onReasonAction,
                onAction
            )
        }
        // Composed beside the body, so the indicator appears while the body remains composed.
        if (isLoading) {
            LoadingIndicator()
        }
        // The custom reason dialog needs both a reason state and its customReasonDialogDisplayed
        // flag, and it reports to onReasonAction instead of onAction.
        if (reasonUiState != null && reasonUiState.customReasonDialogDisplayed) {
            reasonUiState.showCustomReasonDialog(onReasonAction)
        }
        // The title comes from resources and the text from the message's asString, so a notice is
        // shown whenever either side has an infoMessage.
        if (infoMessage != null) {
            val title = stringResource(R.string.alert_dialog_title)
            val message = infoMessage.asString()
            val onDismiss = remember(onAction) { SaleOpenAction(onAction) }
            showNotice(message, onDismiss, Modifier, title)
        }
        // The error dialog takes separate confirm and dismiss callbacks, and each is remembered on
        // its own.
        if (errorMessage != null) {
            val message = errorMessage.render()
            val onConfirm = remember(onAction) { SaleCloseAction(onAction) }
            val onDismiss = remember(onAction) { SaleCancelAction(onAction) }
            ErrorDialog(message, onDismiss, onConfirm = onConfirm)
        }
        // Only the withdraw side offers payment types; a null list or an empty list shows no
        // sheet.
        val paymentTypes = state.withdrawScreenUiState?.paymentTypes
        if (paymentTypes != null) {
            if (paymentTypes.isNotEmpty()) {
                val onPaymentTypeSelected = remember(onAction) { ItemSelectedAction(onAction) }
                val onDismiss = remember(onAction) { DiscardAction(onAction) }
                PaymentSheet(paymentTypes, onPaymentTypeSelected, onDismiss)
            }
        }
        // This prompt belongs to the deposit flow, where TransactionsActionHandler raises the view
        // model's referenceNumberDialogVisible when a ConfirmClicked needs a reference number.
        if (state.referenceNumberDialogVisible) {
            val label = stringResource(R.string.hint_reference_no_optional)
            val requirement = InputRequirement.NotRequired
            val onDismiss = remember(onAction) { ConfirmAction(onAction) }
            val onConfirm = remember(onAction) { ReferenceNumberAction(onAction) }
            InputDialog(label, onDismiss, onConfirm, requirement, numeric = false)
        }
        // The panel's supporting content gets onAction, so its buttons report through the same
        // handler.
        if (state.requestLastDocumentCopyDialogVisible) {
            ContentPanel(
                headline = { LastDocumentCopyTitle() },
                supportingContent = { LastDocumentCopyContent(onAction) }
            )
        }
        // The result dialog is composed on every pass, even when infoMessageUiState is null, and
        // showResultDialog decides whether anything appears.
        val onResult = remember(onAction) { ResultMapper(onAction) }
        showResultDialog(infoMessageUiState, onResult)
    }
}
