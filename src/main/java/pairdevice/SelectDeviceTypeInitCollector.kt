/*
 * Seeds the view model's device type and selected serial with the first values the local data
 * source emits, suspending until each source emits.
 */
package pairdevice

import network.discovery.NetworkService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class SelectDeviceTypeInitCollector(
    private val viewModel: SelectDeviceTypeViewModel
) {
    suspend fun run() {
        viewModel.deviceTypeFlow.update {
            viewModel.deviceGroupConfigurationLocalDataSource.observeEntries().first()
        }
        viewModel.selectedSerial.update {
            viewModel.deviceGroupConfigurationLocalDataSource.observeNames().first()
        }
        // The pre-activation search starts only when the first combined value equals true.
        if (viewModel.deviceTypeCombined.first() == true) {
            viewModel.networkDiscoveryState.service.startSearch(NetworkService.ServiceType.BEFORE_ACTIVATION_SEARCH_DEVICE)
        }
    }
}
