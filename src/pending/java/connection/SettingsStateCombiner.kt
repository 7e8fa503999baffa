package connection

import androidx.compose.ui.text.input.TextFieldValue
import app.connection.SecondaryDeviceConnection
import config.Setting
import network.discovery.DiscoveryState
import settings.DeviceSettingsInfo

internal class SettingsStateCombiner {
    /**
     * Called by reference through combine7Flows, so the parameter order must match the flow order
     * given there.
     */
    operator fun invoke(
        searchState: Setting.LorreRel.Mode,
        stringSetting: TextFieldValue,
        intSettingOne: TextFieldValue,
        intSettingTwo: TextFieldValue,
        deviceSearchResult: DiscoveryState,
        devices: List<SecondaryDeviceConnection>,
        sourceInfo: DeviceSettingsInfo,
    ): ConnectionUiState {
        val networkIp = sourceInfo.networkIp
        val searchStateValue = deviceSearchResult.isRunning
        return ConnectionUiState(
            settingsState = searchState,
            stringSetting = stringSetting,
            intSettingOne = intSettingOne,
            localDeviceIp = networkIp,
            intSettingTwo = intSettingTwo,
            isLocalSearchRunning = searchStateValue,
            localServices = deviceSearchResult.services.map {
                // Each discovered service is reduced to its name, host and port for the UI.
                DiscoveredServiceUiState(
                    name = it.name,
                    host = it.host,
                    port = it.port,
                )
            },
            trustedDevices = devices
        )
    }
}
