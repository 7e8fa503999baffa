package platform.config.domain

import app.status.LoadState
import app.status.PaymentError
import download.DownloadResult
import kotlinx.coroutines.flow.Flow
import kotlinx.io.files.Path as AppInfo

/**
 * The device platform's app operations as PlatformManagerImpl offers them: whether the platform is there,
 * its pending state, and each install, update and removal as Loading, then Success or Failure.
 */
interface RemoteSource {
    val isAvailable: Boolean

    suspend fun getStatus(): DownloadResult

    fun installApp(appInfo: AppInfo): Flow<LoadState<Unit, PaymentError>>

    fun updateApp(appInfo: AppInfo): Flow<LoadState<Unit, PaymentError>>

    fun uninstallApp(packageName: String): Flow<LoadState<Unit, PaymentError>>
}
