/*
 * Builds the connection screen's UI state from the waiter option, three text inputs, discovery
 * results, secondary devices and device info on each call.
 */
package connection

import androidx.compose.ui.text.input.TextFieldValue
import app.connection.SecondaryDeviceConnection
import config.Setting
import network.discovery.DiscoveryState
import settings.SettingsDeviceInfo

internal class SettingsStateCombiner {
    operator fun invoke(
        searchState: Setting.MobileWaiter.MobileWaiterOption,
        stringSetting: TextFieldValue,
        intSettingOne: TextFieldValue,
        intSettingTwo: TextFieldValue,
        deviceSearchResult: DiscoveryState,
        devices: List<SecondaryDeviceConnection>,
        sourceInfo: SettingsDeviceInfo,
    ): ConnectionUiState {
        // The network IP is the only part of the device info that reaches the state.
        val networkIp = sourceInfo.networkIp
        // The text inputs pass through unchanged: the first becomes remoteIp, the second
        // remotePort and the third localPort.
        return ConnectionUiState(
            selectedOption = searchState,
            remoteIp = stringSetting,
            remotePort = intSettingOne,
            localIp = networkIp,
            localPort = intSettingTwo,
            discoveredServiceUiStates = deviceSearchResult.services.map {
                // Each discovered service keeps its name, host as ip and port, in discovery order.
                DiscoveredServiceUiState(
                    name = it.name,
                    ip = it.host,
                    port = it.port,
                )
            },
            secondaryDeviceConnections = devices
        )
    }
}
