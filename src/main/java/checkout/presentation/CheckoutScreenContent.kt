/*
 * Renders the whole checkout screen from two state holders, the checkout UI state and the RenteVel
 * overlay state, both read through .value so that changes recompose this function. The main layout
 * is chosen by device size, and dialogs and loading overlays are then stacked on top, each driven
 * by a flag or by the current result event. User choices become CheckoutScreenActions or
 * RenteVelActions sent to the view model, which must clear the flag or event that showed a dialog
 * for it to go away. The blocks below are independent of each other, so several layers can show at
 * once, except within a single when.
 */
package checkout.presentation

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.common.presentation.isTablet
import app.device3.DeviceTypeDetector
import app.rentevel.presentation.RenteVelAction
import app.rentevel.presentation.RenteVelUiState
import app.ui.dialogs.AppDialog
import app.ui.dialogs.ConfirmationDialog
import app.ui.loading.LoadingOverlay
import app.ui.loading.LoadingText
import app.ui.loading.defaultLoadingText
import checkout.model.CheckoutEvent
import checkout.model.CheckoutUiState
import checkout.model.Processing
import checkout.model.ShowConfirmation
import checkout.model.ShowErrorMessage
import checkout.model.ShowErrorWithRetry
import checkout.model.ShowGenericError
import checkout.model.ShowInfoMessage
import checkout.model.ShowRedirect
import checkout.presentation.actions.CheckoutScreenActions
import checkout.ui.CheckoutCompactScreenUiState
import checkout.ui.CheckoutExpandedScreenUiState
import res.ids.R

@Composable
fun CheckoutScreenContent(
    viewModel: BaseCheckoutScreenViewModel,
    uiState: State<CheckoutUiState>,
    overlayState: State<RenteVelUiState>,
) {
    // The state is cast to the layout's own subtype, so the state producer must supply
    // CheckoutExpandedScreenUiState on tablets and CheckoutCompactScreenUiState otherwise, or the
    // cast throws ClassCastException.
    if (isTablet()) {
        CheckoutExpandedScreen(
            uiState = uiState.value as CheckoutExpandedScreenUiState,
            onAction = viewModel::onAction,
            overlayState = overlayState.value,
            onRenteVelAction = viewModel::onRenteVelAction
        )
    } else {
        // Only the compact layout receives an onClose callback, and it maps to OnCloseClicked.
        CheckoutCompactScreen(
            uiState = uiState.value as CheckoutCompactScreenUiState,
            onAction = viewModel::onAction,
            overlayState = overlayState.value,
            onRenteVelAction = viewModel::onRenteVelAction,
            onClose = {
                viewModel.onAction(CheckoutScreenActions.OnCloseClicked)
            }
        )
    }

    // The amount dialog shows whenever amount is non-null.
    uiState.value.cashPaymentAmountToConfirm?.let { amount ->
        AppDialog(
            title = { AmountDialogTitle(amount) },
            buttons = { AmountDialogButtons(viewModel) }
        )
    }

    // The payment error dialog stays up while isDismissed is true; both of its buttons report back
    // so the view model can clear that flag.
    if (uiState.value.isDismissed) {
        PaymentErrorDialog(
            onDismiss = { viewModel.onAction(CheckoutScreenActions.OnPaymentErrorDismissed) },
            onConfirm = { viewModel.onAction(CheckoutScreenActions.OnPaymentErrorConfirmed) }
        )
    }
    // The overlay shows when either flag is set, and isVisible picks the printing-bill text over
    // the default text. For example, with isEnabled already true, isVisible turning true makes
    // Crossfade fade the default text into the printing text.
    if (uiState.value.isEnabled || uiState.value.isVisible) {
        Crossfade(
            targetState = if (uiState.value.isVisible) LoadingText.Resource(R.string.printing_bill) else defaultLoadingText,
            label = "LoadingOverlayCrossfade"
        ) { text ->
            LoadingOverlay(message = text)
        }
    }
    when {
        // Only the first true branch renders: if isPrintingBill and isFailureDialogDisplayed are
        // both true, only the printing overlay shows.
        overlayState.value.isPrintingBill -> {
            LoadingOverlay(message = LoadingText.Resource(R.string.printing_preliminary_bill))
        }
        overlayState.value.isRenteVelConfirmationDisplayed -> {
            AppDialog(
                title = { RenteVelDialogTitle() },
                buttons = { RenteVelDialogButtons(viewModel) }
            )
        }
        overlayState.value.isFailureDialogDisplayed -> {
            MessageDialog(
                message = stringResource(R.string.printing_failed),
                onDismiss = { viewModel.onRenteVelAction(RenteVelAction.OnErrorDismissed) }
            )
        }
    }
    // At most one branch matches the current event; events without a branch, including null, show
    // nothing.
    when (val event = uiState.value.checkoutResultUiState) {
        is ShowErrorMessage -> {
            MessageDialog(
                message = event.message.render(),
                onDismiss = { viewModel.onAction(CheckoutScreenActions.OnErrorDismissed) }
            )
        }
        is ShowErrorWithRetry -> {
            ErrorDialog(
                message = event.message.render(),
                onRetry = { viewModel.onAction(CheckoutScreenActions.OnRetryClicked) },
                onDismiss = { viewModel.onAction(CheckoutScreenActions.OnRetryDismissed) }
            )
        }
        ShowRedirect -> {
            RedirectDialog(
                onConfirm = { viewModel.onAction(CheckoutScreenActions.OnRedirectConfirmed) },
                onDismiss = { viewModel.onAction(CheckoutScreenActions.OnRedirectDismissed) }
            )
        }
        is ShowInfoMessage -> {
            MessageDialog(
                message = event.message.render(),
                onDismiss = { viewModel.onAction(CheckoutScreenActions.OnInfoDismissed) }
            )
        }
        Processing -> {
            // Supported models get a payment-processing message, while other devices get
            // LoadingOverlay with its default arguments.
            if (DeviceTypeDetector.isSupportedModel) {
                LoadingOverlay(message = LoadingText.Resource(R.string.processing_payment))
            } else {
                LoadingOverlay()
            }
        }
        is ShowGenericError -> {
            MessageDialog(
                message = stringResource(R.string.generic_error),
                onDismiss = { viewModel.onAction(CheckoutScreenActions.OnGenericErrorDismissed) }
            )
        }
        CheckoutEvent.ConfirmPaymentsRemoval -> {
            ConfirmPaymentsRemovalDialog(
                onConfirm = { viewModel.onAction(CheckoutScreenActions.OnPaymentsRemovalConfirmed) },
                onDismiss = { viewModel.onAction(CheckoutScreenActions.OnPaymentsRemovalDismissed) }
            )
        }
        ShowConfirmation -> {
            val title = stringResource(R.string.confirmation_title)
            // Arguments are passed by position in the same order as the document-copy dialog
            // below, which supplies a callback in the third slot where this one passes null.
            ConfirmationDialog(
                stringResource(R.string.confirmation_message),
                { viewModel.onAction(CheckoutScreenActions.OnConfirmationAccepted) },
                null,
                title
            )
        }
        CheckoutEvent.RequestDocumentCopy -> ConfirmationDialog(
            stringResource(R.string.last_document_copy_message), CheckoutEventLambdaD(viewModel), CheckoutEventLambdaE(viewModel),
            stringResource(R.string.last_document_copy_title)
        )
        CheckoutEvent.ShowAlert -> {
            AppDialog(
                title = { AlertDialogTitle() },
                buttons = { AlertDialogButtons(viewModel) }
            )
        }
        else -> {} // nothing to do
    }
}
