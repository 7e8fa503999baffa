/*
 * Holds the dependencies and mutable state that the screen's lambda classes read and write.
 * StateLambda combines the PIN text in pinCodeState with the result in resultState into stateFlow.
 * Any write to either one, such as ConfirmPinResultHandler setting resultState, produces a new
 * PinScreenUiState.
 */
package activations.pin.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import activations.route.ActivationsRoute
import app.compose.stateInWhileSubscribed
import app.country.CountryRepositoryImpl
import app.zendania.CountryConfigMapper
import app.events.EventSink
import app.installation.CompleteInstallationMapper
import app.serialnumber.SerialNumberRepositoryImpl
import app.textfield.UiState
import activations.ActivationsRepository
import app.device3.DeviceService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

class PinScreenViewModel(
    savedStateHandle: SavedStateHandle,
    internal val activationRepository: CompleteInstallationMapper,
    internal val dataSource: CountryRepositoryImpl,
    internal val credentialsProvider: CountryConfigMapper,
    internal val navigationManager: EventSink,
    internal val eventSink: DeviceService,
    internal val configProvider: SerialNumberRepositoryImpl,
    internal val tracker: ActivationsRepository
) : ViewModel() {

    /**
     * Read from the navigation route once, at construction.
     */
    internal val companyId: String =
        savedStateHandle.toRoute<ActivationsRoute.Pin>().companyRegistrationId

    /**
     * ConfirmPinResultHandler sets and checks this, so a new run starts only when the previous one
     * is not active.
     */
    internal var activationJob: Job? = null

    internal val pinCodeState =
        MutableStateFlow("")

    /**
     * Starts as LoadingState until the first confirmation result is handled.
     */
    internal val resultState =
        MutableStateFlow<UiState>(UiState.LoadingState)

    val stateFlow: StateFlow<PinScreenUiState> = pinCodeState
        .combine(resultState, StateLambda())
        .stateInWhileSubscribed(viewModelScope, PinScreenUiState())
}
