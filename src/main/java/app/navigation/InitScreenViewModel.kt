/*
 * Drives the initialization screen by turning the initialization-state stream into screen states
 * and overlaying sync progress onto the splash. An observer job writes into a private mutable
 * flow, and the public state combines that flow with progress while it is collected. Construction
 * starts the observer once, and each retry cancels and restarts it.
 */
package app.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.stateInWhileSubscribed
import app.flow2.FlowState
import app.flow2.toState
import dagger.hilt.android.lifecycle.HiltViewModel
import initialization.ObserveInitializationStateUseCase
import syncapi.SyncState
import syncapi.SynchronizationService
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class InitScreenViewModel @Inject constructor(
    private val navigator: ObserveInitializationStateUseCase,
    synchronizationService: SynchronizationService,
) : ViewModel() {

    /**
     * Progress of an in-progress sync, and null for any other sync state; it starts as null.
     */
    private val syncingProgress = synchronizationService.state
        .map { if (it is SyncState.InProgress) it.progress else null }
        .stateInWhileSubscribed(viewModelScope, initialValue = null)

    /**
     * Latest state written by the observer; it begins as a splash without progress.
     */
    private val stateFlow: MutableStateFlow<InitState> = MutableStateFlow(InitState.Splash())

    // While on the splash, the current sync progress is shown when available.
    val state: StateFlow<InitState> = combine(stateFlow, syncingProgress) { state, progress ->
        if (state is InitState.Splash && progress != null) {
            // For example, a plain splash with progress 0.4 becomes Splash(syncingProgress = 0.4),
            // while error states pass through unchanged.
            InitState.Splash(syncingProgress = progress)
        } else {
            state
        }
    }.stateInWhileSubscribed(viewModelScope, initialValue = InitState.Splash())

    /**
     * Handle to the running observer, kept so a retry can stop it before starting another.
     */
    private var observeJob: Job? = null

    init {
        onRetryButtonClick()
    }

    fun onRetryButtonClick() {
        // Cancelling first keeps two observers from both writing to stateFlow.
        observeJob?.cancel()
        // Flow states that are not setup states are dropped by mapNotNull, so stateFlow keeps its
        // previous value for them.
        observeJob = navigator()
            .map { it.toState() }
            .mapNotNull { flowState ->
                (flowState as? FlowState.SetupState)?.let { setupState ->
                    when (setupState) {
                        // A fresh splash carries no progress; the combine above adds progress back
                        // while a sync runs.
                        FlowState.SetupState.Initializing -> InitState.Splash()
                        FlowState.SetupState.NetworkUnavailable -> NetworkUnavailable
                        is FlowState.SetupState.PairedDeviceState -> GeneralErrorState(setupState.name)
                        is FlowState.SetupState.DeviceErrorState -> ServerResponseState(setupState.name)
                    }
                }
            }
            .onEach { state -> stateFlow.value = state }
            .launchIn(viewModelScope)
    }
}
