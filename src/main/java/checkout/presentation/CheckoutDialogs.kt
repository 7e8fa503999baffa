package checkout.presentation

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.R
import app.currency.MonetaryFormatter
import app.datepicker.ConfirmDialogContent
import app.rentevel.presentation.RenteVelAction
import app.ui.dialogs.ConfirmationDialog
import checkout.presentation.actions.CheckoutScreenActions

/** A message with one OK button; it and a dismissal both call [onDismiss]. */
@Composable
internal fun MessageDialog(message: String, onDismiss: () -> Unit) = AlertDialog(
    onDismissRequest = onDismiss,
    text = { Text(message) },
    confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok_button)) } },
)

/** An error that can be tried again. */
@Composable
internal fun ErrorDialog(message: String, onRetry: () -> Unit, onDismiss: () -> Unit) = AlertDialog(
    onDismissRequest = onDismiss,
    text = { Text(message) },
    confirmButton = { TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) } },
    dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
)

/** Asks before the checkout leaves for another screen. */
@Composable
internal fun RedirectDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) = ConfirmationDialog(
    stringResource(R.string.confirmation_message), onConfirm, onDismiss, stringResource(R.string.confirmation_title),
)

/** Asks before the payments on the bill are removed. */
@Composable
internal fun ConfirmPaymentsRemovalDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) = ConfirmationDialog(
    stringResource(R.string.confirmation_message), onConfirm, onDismiss, stringResource(R.string.confirmation_title),
)

/** The cash to collect, which the cashier confirms before it is paid. */
@Composable
internal fun AmountDialogTitle(amount: Double) =
    Text("${stringResource(R.string.bills_checkout_collect_payment)}: ${MonetaryFormatter.formatMonetary(amount)}")

@Composable
internal fun AmountDialogButtons(viewModel: BaseCheckoutScreenViewModel) =
    ConfirmDialogContent(onCancel = viewModel::clearPayments, onConfirm = viewModel::confirmCashPayment)

/** Asks whether to print the preliminary bill. */
@Composable
internal fun RenteVelDialogTitle() = Text(stringResource(R.string.preliminary_bill))

@Composable
internal fun RenteVelDialogButtons(viewModel: BaseCheckoutScreenViewModel) =
    TextButton(onClick = { viewModel.onRenteVelAction(RenteVelAction.OnPrintRenteVelClicked) }) {
        Text(stringResource(R.string.ok_button))
    }

@Composable
internal fun AlertDialogTitle() = Text(stringResource(R.string.alert_dialog_title))

@Composable
internal fun AlertDialogButtons(viewModel: BaseCheckoutScreenViewModel) =
    TextButton(onClick = { viewModel.onAction(CheckoutScreenActions.OnErrorDismissed) }) {
        Text(stringResource(R.string.ok_button))
    }

/** The cancel-error panel's buttons: give up, or go on to the question whether to print the bill. */
@Composable
internal fun BillCancelErrorFooter(onDismiss: () -> Unit, printRequested: MutableState<Boolean>) =
    ConfirmDialogContent(onCancel = onDismiss, onConfirm = { printRequested.value = true })

/** The print question's buttons. */
@Composable
internal fun PrintBillFooter(onDismiss: () -> Unit, onConfirm: () -> Unit) =
    ConfirmDialogContent(onCancel = onDismiss, onConfirm = onConfirm)
