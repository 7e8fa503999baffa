package app.install.operation

import app.device.other.DeviceEngine
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.LogEvent
import logging.LogEventHandler

/**
 * Removes an installed app by its package name: Loading, then one Success or Failure.
 */
class UninstallAppUseCase(private val device: DeviceEngine) {
    private val events by lazy { LogEventHandler("UninstallAppUseCase") }

    operator fun invoke(packageName: String): Flow<LoadState<Unit, PaymentError>> = flow {
        events { LogEvent.MessageEvent.WarningMessageEvent("Uninstalling app: $packageName") }
        emit(LoadState.Loading)
        emitDeviceResult(device.uninstallApp(packageName))
    }
}
