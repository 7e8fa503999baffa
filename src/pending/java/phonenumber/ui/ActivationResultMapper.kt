package phonenumber.ui

import activations.route.ActivationsRoutePending
import app.common.presentation.ErrorUiMapper
import app.error.UiError
import app.status.LoadState
import app.status.PaymentError
import app.textfield.UiState
import app.variant.Variant
import kotlinx.coroutines.flow.first
import ui.error.ErrorMessage
import ui.resources.R

suspend fun PhoneNumberScreenViewModel.mapActivationResult(result: LoadState<Variant, PaymentError>) {
    // Only a Variant.Extended success navigates to the pending screen, using the formatted number.
    // Every other success shows an error.
    when (result) {
        is LoadState.Failure -> activationStatus.value =
            UiState.ErrorState(
                when (result.type) { PaymentError.RemoteError.BadRequest -> UiError(ErrorMessage(messageRes = R.string.message_error_bad_request))
                    // Known remote errors get their own messages, and ServerResponse shows the
                    // generic unknown one. Everything else goes through ErrorUiMapper.
                    PaymentError.RemoteError.Unauthorized -> UiError(ErrorMessage(messageRes = R.string.message_error_unauthorized))
                    PaymentError.RemoteError.NotFound -> UiError(ErrorMessage(messageRes = R.string.message_error_not_found))
                    PaymentError.RemoteError.ServerResponse -> UiError(ErrorMessage(messageRes = R.string.message_error_unknown))
                    else -> ErrorUiMapper.toUiError(result.type)
                })
        LoadState.Loading -> activationStatus.value = UiState.EmptyState
        is LoadState.Success ->
            if (result.data is Variant.Extended) { navigationManager.emitBlock(ActivationsRoutePending(phoneNumber.first()), null); activationStatus.value = UiState.LoadingState }
            else when (result.data) { Variant.Standard -> activationStatus.value = UiState.ErrorState(UiError(ErrorMessage(messageRes = R.string.ui_generic_button_crash_label)))
                else -> activationStatus.value = UiState.ErrorState(UiError(ErrorMessage(messageRes = R.string.message_error_unexpected))) }
    }
}
