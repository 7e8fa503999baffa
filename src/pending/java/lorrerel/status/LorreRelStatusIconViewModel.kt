package lorrerel.status

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.stateInWhileSubscribed
import app.settings3.isLocalServer
import app.settings3.isRemoteServer
import app.settings4.SettingsStore
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class LorreRelStatusIconViewModel(
    remoteSettingsRepository: SettingsStore,
    checkout: BaseCheckoutScreenViewModel,
    appManager: AppManager,
    serverController: ServerController,
) : ViewModel() {
    /**
     * No status is built until all four sources have emitted, and Hidden is shown until then.
     */
    val state = combine(
        remoteSettingsRepository.observeLorreRelSetting(),
        (serverController.host as LorreRelHost).hostState().map { it.isRunning },
        appManager.connection.state.map { it is AppState.ServerConnected },
        checkout.deviceRegistry.connectedDevices().map { it.size },
    ) { mode, isHostRunning, isConnected, secondaryCount ->
        when {
            // The local-server check comes first, so if both flags are set the device shows as
            // primary.
            mode.isLocalServer -> DeviceStatus.Device.PrimaryDevice(isHostRunning, secondaryCount)
            mode.isRemoteServer -> DeviceStatus.Device.SecondaryDevice(isConnected)
            else -> DeviceStatus.Hidden
        }
    }.stateInWhileSubscribed(viewModelScope, DeviceStatus.Hidden)
}
