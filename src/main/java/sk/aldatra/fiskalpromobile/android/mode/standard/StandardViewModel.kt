package sk.aldatra.fiskalpromobile.android.mode.standard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flow2.FlowState
import app.flow2.toState
import app.routes.Route
import activations.route.ActivationsRoute
import initialization.ObserveInitializationStateUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import routes.Route as StartRoute
import sk.aldatra.kit.feature.auth.presentation.AuthRoute

/**
 * Follows the init logic to the screen it chooses for the device. The set-up states (splash, no
 * network, errors) stay on the init screen, which shows them itself; each main state that follows
 * is sent once to [destinations].
 */
class StandardViewModel(observeInitializationState: ObserveInitializationStateUseCase) : ViewModel() {

    private val mainRoutes = Channel<Route>(Channel.CONFLATED)

    val destinations: Flow<Route> = mainRoutes.receiveAsFlow()

    init {
        observeInitializationState()
            .map { it.toState() }
            .filterIsInstance<FlowState.MainState>()
            .distinctUntilChanged()
            .onEach { mainRoutes.send(it.toRoute()) }
            .launchIn(viewModelScope)
    }

    private fun FlowState.MainState.toRoute(): Route =
        when (this) {
            // An activated device opens at the cashier login, which then leads home.
            FlowState.MainState.Home -> AuthRoute.Login(AuthRoute.AfterLoginDestination.HOME)
            FlowState.MainState.Activations -> ActivationsRoute
            // Route.Sync shows the choice of a standalone device or a group; Route.Error the pairing
            // with the primary device and its retry.
            FlowState.MainState.SelectDeviceType -> StartRoute.Sync
            FlowState.MainState.PairDevices -> StartRoute.Error
        }
}
