/*
 * Pairs a secondary device as soon as the view model is created and exposes the outcome as a
 * read-only state flow. pairDevices reads the stored serial number and asks the pairer to pair it.
 * It moves the state to ERROR when no number is stored or when pairing fails. Retry reruns the
 * same path.
 */
package pairdevice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import initialization.SecondaryDevicePairer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.sync2.SyncRepository

class PairDevicesViewModel(
    val deviceGroupConfigurationLocalDataSource: SyncRepository,
    val devicePairer: SecondaryDevicePairer
) : ViewModel() {
    private val state: MutableStateFlow<PairDeviceState> = MutableStateFlow(PairDeviceState.LOADING)
    val readonlyState: StateFlow<PairDeviceState> = state

    init {
        pairDevices()
    }

    fun onRetryButtonClick() {
        pairDevices()
    }

    fun onUpdateSecondaryDeviceSerialNumberButtonClick() {
        viewModelScope.launch {
            updateSecondarySerialNumberAction(this@PairDevicesViewModel)
        }
    }

    private fun pairDevices() {
        viewModelScope.launch {
            // Resetting to LOADING first lets a retry leave the error view before the new attempt
            // finishes; a successful pairing never changes the state afterwards.
            state.value = PairDeviceState.LOADING
            val serialNumber = deviceGroupConfigurationLocalDataSource.observeNames().first()
            if (serialNumber == null) {
                state.value = PairDeviceState.ERROR
                return@launch
            }

            val result = devicePairer.pairSecondaryDevice(serialNumber)
            if (result) {
                deviceGroupConfigurationLocalDataSource.renameEntry(null)
            } else {
                state.value = PairDeviceState.ERROR
            }
        }
    }
}
