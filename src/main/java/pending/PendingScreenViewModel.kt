/*
 * Drives the pending activation screen. onCheckStatus runs a flow whose body, onCheckStatusFlow,
 * emits load states. Each load state is written into statusFlow, and stateFlow maps statusFlow to
 * UI state. Every mapped state is built from one base state that carries the phone number from the
 * route, so the number never changes for the life of the view model.
 */
package pending

import app.R as Resources

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.common.presentation.orDefault
import app.common.presentation.toUiError
import ui.error.ErrorMessage
import app.serialnumber.SerialNumberRepositoryImpl
import app.compose.stateInWhileSubscribed
import ui.resources.StringResource
import device2.ActivationStatus
import activations.ActivationsRepository
import activations.route.ActivationsRoute
import app.device3.DeviceService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.status.LoadState
import app.status.PaymentError
import device2.DeviceInfo

@HiltViewModel
internal class PendingScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    internal val repository: DeviceService,
    internal val useCase: SerialNumberRepositoryImpl,
    private val analytics: ActivationsRepository
) : ViewModel() {

    /**
     * Null means no check has produced a status yet, or the error was cleared. It is written by
     * onCheckStatusUpdate and onClearError.
     */
    internal val statusFlow: MutableStateFlow<LoadState<DeviceInfo, PaymentError>?> =
        MutableStateFlow(null)

    /**
     * The base for every mapped state: the route's phone number, with no loading and no error.
     */
    private val uiState: PendingScreenUiState = PendingScreenUiState(
        phoneNumber = savedStateHandle.toRoute<ActivationsRoute.Pending>().phoneNumber,
        isLoading = false,
        errorMessage = null
    )

    private var loadJob: Job? = null

    /**
     * Built from uiState with a null error, so a new check's Loading state also hides an error
     * shown before.
     */
    private val loadingState = uiState.copy(isLoading = true)

    fun onCheckStatus() {
        // Cancelling the running check first means only the newest check can write to statusFlow.
        loadJob?.cancel()
        // The flow builder's own collector is handed to onCheckStatusFlow, so everything the fetch
        // emits passes through onEach into statusFlow.
        loadJob = flow<LoadState<DeviceInfo, PaymentError>> { onCheckStatusFlow(this) }
            .onEach { onCheckStatusUpdate(it) }
            .launchIn(viewModelScope)
    }

    // Without a status the screen falls back to its initial state.
    fun onClearError() {
        statusFlow.value = null
    }

    val stateFlow: StateFlow<PendingScreenUiState> =
        statusFlow.map {
            // Each status maps to exactly one UI state, and none of these states sets both loading
            // and an error.
            when (it) {

                LoadState.Loading -> loadingState

                is LoadState.Failure -> {
                    // Three remote errors get screen-specific messages; any other error type goes
                    // through toUiError. For example, a Failure of type Unauthorized shows the
                    // invalid code message.
                    val errorMessage = when (it.type) {
                        PaymentError.RemoteError.BadRequest -> ErrorMessage(StringResource(resId = Resources.string.error_unknown))
                        PaymentError.RemoteError.Unauthorized -> ErrorMessage(StringResource(resId = Resources.string.activations_error_invalid_code))
                        PaymentError.RemoteError.ServerResponse -> ErrorMessage(StringResource(resId = Resources.string.error_server))
                        else -> (it.type).toUiError()
                    }
                    // Only the error is set; loading stays false, so the spinner disappears when a
                    // check fails.
                    uiState.copy(errorMessage = errorMessage)
                }

                is LoadState.Success -> when (it.data.activationStatus) {
                    ActivationStatus.Activated -> {
                        // This runs inside the mapping, so the pairing id is saved each time an
                        // Activated status is mapped.
                        analytics.setPairingId(it.data.pairingId)
                        // Stays in the loading state once the device is activated.
                        loadingState
                    }

                    // A deactivated device is shown as an error, not as a failed request.
                    ActivationStatus.Deactivated -> uiState.copy(
                        errorMessage = ErrorMessage(
                            StringResource(resId = Resources.string.activations_error_device_deactivated)
                        )
                    )

                    else -> uiState.copy(
                        errorMessage = ErrorMessage(StringResource(resId = Resources.string.activations_error_status))
                    )
                }

                // Null maps to the plain base state, with no spinner and no dialog.
                null -> uiState
            }
        }.stateInWhileSubscribed(viewModelScope, uiState)
}
