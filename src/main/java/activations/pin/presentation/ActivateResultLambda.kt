/*
 * Maps each device-info load state onto the PIN screen: loading clears the result, a failure shows
 * a UI error and success stores the pairing id.
 */
package activations.pin.presentation

import app.common.presentation.orDefault
import app.common.presentation.toUiError
import app.status.LoadState
import app.status.PaymentError
import app.textfield.UiState.EmptyState
import app.textfield.UiState.ErrorState
import device2.DeviceInfo

internal suspend fun handleActivateResult(viewModel: PinScreenViewModel, result:
LoadState<DeviceInfo, PaymentError>) {
  when (result) {
    // Loading replaces any earlier error; success leaves resultState unchanged.
    LoadState.Loading -> viewModel.resultState.value = EmptyState
    is LoadState.Failure -> viewModel.resultState.value =
      ErrorState((result.type).toUiError())
    is LoadState.Success ->
      viewModel.activationRepository.setPairingId(result.data.pairingId)
  }
}
