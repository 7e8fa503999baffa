package connectivity.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.stateInWhileSubscribed
import app.state2.StateHolder

/**
 * Represents a [ViewModel] for the Network Status Icon
 */
class NetworkStatusIconViewModel(
    networkConnectivityRepository: StateHolder
) : ViewModel() {
    /**
     * Is there an internet connection?
     */
    val isOnline = ConnectedStateFlow(networkConnectivityRepository.state)
        .stateInWhileSubscribed(
            scope = viewModelScope,
            initialValue = false
        )

}
