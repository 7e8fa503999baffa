/*
 * Turns each activation load state into a UiState and stores it in the view model's resultState,
 * which drives the screen. A COMPLETED result also launches the device activation flow in
 * viewModelScope. Its Job is kept in activationJob so that a repeated result does not start a
 * second run.
 */
package activations.pin.presentation

import androidx.lifecycle.viewModelScope
import app.common.presentation.orDefault
import app.common.presentation.toUiError
import app.status.LoadState
import app.status.PaymentError
import app.textfield.UiState
import device2.DeviceInfo
import install.model.ActivationResult
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transformLatest
import ui.error.ErrorMessage
import ui.resources.StringResource

internal class ConfirmPinResultHandler(
    private val viewModel: PinScreenViewModel
) : suspend (LoadState<ActivationResult, PaymentError>) -> Unit {

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend operator fun invoke(
        result: LoadState<ActivationResult, PaymentError>
    ) {
        // Loading maps to EmptyState rather than LoadingState, which clears any earlier error
        // while the request runs.
        val state = when (result) {
            is LoadState.Loading -> UiState.EmptyState

            is LoadState.Failure ->
                UiState.ErrorState((result.type).toUiError())

            is LoadState.Success -> when (result.data) {
                ActivationResult.NON_EXISTENT ->
                    UiState.ErrorState(ErrorMessage(StringResource(resId = R.string.activations_exist)))

                ActivationResult.ALREADY_ACTIVATED ->
                    UiState.ErrorState(ErrorMessage(StringResource(resId = R.string.activations_progress)))

                ActivationResult.COMPLETED -> {
                    val job = viewModel.activationJob
                    // Starts the activation only when no earlier run is still active
                    if (job == null || !job.isActive) {
                        // transformLatest cancels the handling of an earlier activation state when
                        // a newer one arrives, and launchIn ties the job to the view model's
                        // lifetime.
                        viewModel.activationJob = flow<LoadState<DeviceInfo, PaymentError>> { activateFlow(viewModel, this) }
                            .transformLatest<LoadState<DeviceInfo, PaymentError>, Unit> { handleActivateResult(viewModel, it) }
                            .launchIn(viewModel.viewModelScope)
                    }
                    // EmptyState is returned whether or not a new job was started.
                    UiState.EmptyState
                }
            }
        }
        // This is overwritten on every result, including Loading, so the last state received wins.
        viewModel.resultState.value = state
    }
}
