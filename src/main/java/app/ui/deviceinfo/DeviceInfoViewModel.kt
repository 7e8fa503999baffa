/*
 * View model exposing a nullable device-info use case and a navigation event sink, running on the
 * given scope.
 */
package app.ui.deviceinfo

import androidx.lifecycle.ViewModel
import domain.settings.device.SettingsDeviceInfoUseCase
import app.events.EventSink
import kotlinx.coroutines.CoroutineScope

public class DeviceInfoViewModel(
    public val deviceInfo: SettingsDeviceInfoUseCase?,
    public val navigationManager: EventSink,
    vmScope: CoroutineScope,
) : ViewModel(vmScope)
