package app.ui.deviceinfo

import androidx.lifecycle.ViewModel
import app.deviceinfo.DeviceInfoRepository
import app.events.EventSink
import kotlinx.coroutines.CoroutineScope

/**
 * deviceInfo may be null; vmScope goes to ViewModel and is not kept as a property.
 */
public class DeviceInfoViewModel(
    public val deviceInfo: DeviceInfoRepository?,
    public val navigationManager: EventSink,
    vmScope: CoroutineScope,
) : ViewModel(vmScope)
