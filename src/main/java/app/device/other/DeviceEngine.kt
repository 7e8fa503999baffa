package app.device.other

import download.DownloadResult
import download.Unsupported
import kotlinx.io.files.Path as AppInfo

/**
 * Each device operation reports its outcome as a DownloadResult; version and serial queries may
 * return null. An engine whose platform can't tell or do a thing keeps the default: no serial
 * number or SDK version, and Unsupported.
 */
interface DeviceEngine {

    fun isSupported(): Boolean
    fun getSerialNumber(): String? = null

    suspend fun getAndroidVersion(): String?
    suspend fun getFirmwareVersion(): String?
    fun getSdkVersion(): String? = null

    suspend fun getPendingState(): DownloadResult = Unsupported

    suspend fun installApp(appInfo: AppInfo): DownloadResult
    suspend fun updateApp(appInfo: AppInfo): DownloadResult
    suspend fun uninstallApp(packageName: String): DownloadResult

    suspend fun reboot(): DownloadResult = Unsupported
}
