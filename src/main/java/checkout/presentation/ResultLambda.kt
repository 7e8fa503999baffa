/*
 * Builds a callback that wraps a SnackbarResult in a ShowInfoMessage action and sends it to the
 * view model.
 */
package checkout.presentation

import checkout.presentation.actions.CheckoutScreenActions
import ui.common.SnackbarResult

internal fun resultLambda(viewModel: BaseCheckoutScreenViewModel) =
    { result: SnackbarResult -> viewModel.onAction(CheckoutScreenActions.ShowInfoMessage(message = result)) }
