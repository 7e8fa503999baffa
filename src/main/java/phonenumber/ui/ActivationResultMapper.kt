/*
 * Maps one activation LoadState onto activationStatus: failures become error messages, Loading
 * sets EmptyState, and a Variant.Extended success navigates to the Pending route with the current
 * phoneNumber before setting LoadingState; any other success variant is shown as an error.
 */
package phonenumber.ui

import activations.route.ActivationsRoute
import app.common.presentation.orDefault
import app.common.presentation.toUiError
import app.status.LoadState
import app.status.PaymentError
import app.textfield.UiState
import app.variant.Variant
import kotlinx.coroutines.flow.first
import ui.error.ErrorMessage
import ui.resources.R
import ui.resources.StringResource

/**
 * Suspends because the Extended branch waits for the first phoneNumber value and for
 * navigationManager.emitBlock before it sets LoadingState.
 */
suspend fun PhoneNumberScreenViewModel.mapActivationResult(result: LoadState<Variant, PaymentError>) {
    when (result) {
        is LoadState.Failure -> activationStatus.value =
            UiState.ErrorState(
                when (result.type) { PaymentError.RemoteError.BadRequest -> ErrorMessage(StringResource(resId = R.string.message_error_bad_request))
                    PaymentError.RemoteError.Unauthorized -> ErrorMessage(StringResource(resId = R.string.message_error_unauthorized))
                    PaymentError.RemoteError.NotFound -> ErrorMessage(StringResource(resId = R.string.message_error_not_found))
                    // ServerResponse shares the unknown-error message, and every PaymentError
                    // outside these four cases goes through toUiError instead.
                    PaymentError.RemoteError.ServerResponse -> ErrorMessage(StringResource(resId = R.string.message_error_unknown))
                    else -> (result.type).toUiError()
                })
        // Loading maps to EmptyState, not LoadingState, which this function sets only after the
        // hand-off to the Pending route.
        LoadState.Loading -> activationStatus.value = UiState.EmptyState
        is LoadState.Success ->
            if (result.data is Variant.Extended) { navigationManager.emitBlock(ActivationsRoute.Pending(phoneNumber.first())); activationStatus.value = UiState.LoadingState }
            else when (result.data) { Variant.Standard -> activationStatus.value = UiState.ErrorState(ErrorMessage(StringResource(resId = R.string.ui_generic_button_crash_label)))
                else -> activationStatus.value = UiState.ErrorState(ErrorMessage(StringResource(resId = R.string.message_error_unexpected))) }
    }
}
