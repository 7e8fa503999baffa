/*
 * Adapts the device engine to the RemoteSource contract. Availability and pending status are read
 * straight from the engine. Install, update and uninstall each return a cold flow: it emits
 * Loading, calls the engine, logs the raw DownloadResult and emits that result mapped through
 * toResult. Each new collection calls the engine again. An exception from the engine ends the flow
 * without emitting a Failure.
 */
package platform.config.data

import app.device.other.DeviceEngine
import app.status.LoadState
import app.status.PaymentError
import download.DownloadResult
import kotlinx.io.files.Path as AppInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.LogEvent
import logging.LogEventHandler
import platform.config.domain.RemoteSource

internal class PlatformManagerImpl(
    private val platformApi: DeviceEngine
) : RemoteSource {
    /**
     * Built on first use, so the logger is created only once an operation runs.
     */
    private val logger: LogEventHandler by lazy { LogEventHandler(tag = "PlatformManagerImpl") }

    override val isAvailable: Boolean
        get() = platformApi.isSupported()

    override suspend fun getStatus(): DownloadResult = platformApi.getPendingState()

    override fun installApp(appInfo: AppInfo): Flow<LoadState<Unit, PaymentError>> {
        return flow {
            emit(LoadState.Loading)

            // Suspends inside the flow, so nothing reaches the engine until a collector starts,
            // and Loading always comes first.
            val install: DownloadResult = platformApi.installApp(appInfo)
            logger { LogEvent.MessageEvent.WarningMessageEvent("Install application result: $install") }

            emit(install.toResult())
        }
    }

    override fun updateApp(appInfo: AppInfo): Flow<LoadState<Unit, PaymentError>> {
        return flow {
            emit(LoadState.Loading)

            val update: DownloadResult = platformApi.updateApp(appInfo)
            logger { LogEvent.MessageEvent.WarningMessageEvent("Update application result: $update") }

            emit(update.toResult())
        }
    }

    override fun uninstallApp(packageName: String): Flow<LoadState<Unit, PaymentError>> {
        return flow {
            emit(LoadState.Loading)

            val uninstall: DownloadResult = platformApi.uninstallApp(packageName)
            logger { LogEvent.MessageEvent.WarningMessageEvent("Uninstall application result: $uninstall") }

            emit(uninstall.toResult())
        }
    }
}
