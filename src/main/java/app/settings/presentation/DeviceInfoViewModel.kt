/*
 * Builds the settings' device summary by merging the device info stream with the connectivity
 * state; each emission of either rebuilds the whole DeviceInfoUiState. The result is shared as a
 * StateFlow in the view model's scope, started while collected and beginning from a default
 * DeviceInfoUiState.
 */
package app.settings.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.R
import app.compose.stateInWhileSubscribed
import app.connectivity.ConnectionState
import app.connectivity.NetworkInterfaceType
import app.deviceinfo.DeviceInfoUiState
import app.state2.StateHolder
import domain.settings.device.SettingsDeviceInfoUseCase
import info.DefaultAppInfoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

/**
 * The device summary of the settings (DeviceInfoSection): the device's serial number, company,
 * address, activation, unsent counts and the app's version, and the kind of network it is on.
 */
class DeviceInfoViewModel(
    context: Context,
    deviceInfoUseCase: SettingsDeviceInfoUseCase,
    connectivity: StateHolder,
    vmScope: CoroutineScope,
) : ViewModel(vmScope) {

    /**
     * Read once when the view model is built; the safe call leaves it null when the provider gives
     * no package info, and the state then carries a null version.
     */
    private val version = DefaultAppInfoProvider.getPackageInfo(context)?.versionName

    /**
     * combine emits only after both flows have given a first value; until then collectors see the
     * default state passed to stateInWhileSubscribed.
     */
    val uiState: StateFlow<DeviceInfoUiState> =
        combine(deviceInfoUseCase(), connectivity.state) { info, connection ->
            DeviceInfoUiState(
                serialNumber = info.serialNumber,
                companyDetails = info.companyDetails,
                networkIp = info.networkIp,
                networkConnectionType = (connection as? ConnectionState.Available)?.networkType?.let {
                    // Only an Available connection carries a network type; any other state leaves
                    // networkConnectionType null, and each interface type maps to its own label
                    // string resource.
                    when (it) {
                        NetworkInterfaceType.ETHERNET -> R.string.network_connection_type_ethernet
                        NetworkInterfaceType.WIFI -> R.string.network_connection_type_wifi
                        NetworkInterfaceType.MOBILE -> R.string.network_connection_type_mobile
                        NetworkInterfaceType.NONE -> R.string.network_connection_type_none
                    }
                },
                pid = info.pid,
                countOfUnsentBills = info.countOfUnsentBills,
                offlineFiscalDocumentsCount = info.offlineFiscalDocumentsCount,
                version = version,
                checkAppUpdatesButtonVisible = true,
            )
        }.stateInWhileSubscribed(viewModelScope, DeviceInfoUiState())
}
