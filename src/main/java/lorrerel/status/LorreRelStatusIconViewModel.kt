/*
 * Derives the status icon's state by combining four flows: the settings mode, whether the host
 * server runs, whether the socket is connected, and how many secondary devices the host reports.
 * The mode alone picks the variant, and the other three flows only fill its fields. The result is
 * shared through stateInWhileSubscribed, with Hidden as the starting value.
 */
package lorrerel.status

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.stateInWhileSubscribed
import app.settings3.isLocalServer
import app.settings3.isRemoteServer
import app.settings4.SettingsStore
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import app.websocket.SocketState
import app.websocket.WebSocketManager
import server.ServerController

internal class LorreRelStatusIconViewModel(
    remoteSettingsRepository: SettingsStore,
    appManager: WebSocketManager,
    serverController: ServerController,
) : ViewModel() {
    /**
     * combine emits only after each of the four flows has emitted at least once, and again
     * whenever any of them changes.
     */
    val state = combine(
        remoteSettingsRepository.observeTrash(),
        serverController.runningStateFlow().map { it.isRunning },
        appManager.state.map { it is SocketState.Connected },
        // The host's status flow holds the ids of the connected secondary devices.
        serverController.statusFlow().map { (it as Set<*>).size },
    ) { mode, isHostRunning, isConnected, secondaryCount ->
        when {
            // Local-server mode is checked first, so it wins if both predicates hold. The count is
            // the size of the cast Set, so two ids give 2.
            mode.isLocalServer() -> DeviceStatus.Device.PrimaryDevice(isHostRunning, secondaryCount)
            mode.isRemoteServer() -> DeviceStatus.Device.SecondaryDevice(isConnected)
            else -> DeviceStatus.Hidden
        }
    }.stateInWhileSubscribed(viewModelScope, DeviceStatus.Hidden)
}
