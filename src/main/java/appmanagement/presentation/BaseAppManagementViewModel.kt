/*
 * Owns the reboot flow's state flows, which the package's extension coroutines read and write
 * inside viewModelScope.
 */
package appmanagement.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.other.DeviceEngine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.storage.usecase.RebootDeviceDeps

open class BaseAppManagementViewModel(
    internal val environment: Lazy<DeviceEngine>,
    internal val eventSender: RebootDeviceDeps,
) : ViewModel() {
    internal val countDownVisible = MutableStateFlow<Boolean>(false)
    internal val uiState = MutableStateFlow<UiState>(UiState.Hidden)
    internal val rebootConfirmed = MutableStateFlow<Boolean>(false)

    /**
     * Supported devices start two coroutines: one ticks the countdown into uiState, and the other
     * watches it and reboots at zero. Other devices only get the informational dialog.
     */
    fun showCountDownRebootDialog() {
        if (environment.value.isSupported()) {
            viewModelScope.launch { countDownReboot() }
            viewModelScope.launch { countDownCollect() }
        } else {
            uiState.value = UiState.Visible.Informational
        }
    }
}
