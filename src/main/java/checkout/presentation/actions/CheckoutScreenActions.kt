/*
 * A closed set of the actions that the checkout's dialogs and bars report. A Kotlin when used as
 * an expression over it must cover every member.
 */
package checkout.presentation.actions

import ui.common.SnackbarResult

/**
 * What the checkout screen's dialogs and bars report to BaseCheckoutScreenViewModel.onAction.
 */
internal sealed interface CheckoutScreenActions {
    data object OnCloseClicked : CheckoutScreenActions
    /**
     * Most dialogs report their two answers as a Confirmed or Accepted object and a Dismissed
     * object, which carry no data.
     */
    data object OnConfirmationAccepted : CheckoutScreenActions
    data object OnErrorDismissed : CheckoutScreenActions
    data object OnGenericErrorDismissed : CheckoutScreenActions
    data object OnInfoDismissed : CheckoutScreenActions
    data object OnPaymentErrorConfirmed : CheckoutScreenActions
    data object OnPaymentErrorDismissed : CheckoutScreenActions
    data object OnPaymentsRemovalConfirmed : CheckoutScreenActions
    data object OnPaymentsRemovalDismissed : CheckoutScreenActions
    data object OnRedirectConfirmed : CheckoutScreenActions
    data object OnRedirectDismissed : CheckoutScreenActions
    data object OnRetryClicked : CheckoutScreenActions
    data object OnRetryDismissed : CheckoutScreenActions
    /**
     * This is the only member that carries a value, the snackbar's result.
     */
    data class ShowInfoMessage(val message: SnackbarResult) : CheckoutScreenActions
}
