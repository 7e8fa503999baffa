package app.device.other

import download.DownloadResult
import filesystem.AppInfo

/**
 * Each device operation reports its outcome as a DownloadResult; version and serial queries may
 * return null.
 */
interface DeviceEngine {

    fun isSupported(): Boolean
    fun getSerialNumber(): String?

    suspend fun getAndroidVersion(): String?
    suspend fun getFirmwareVersion(): String?

    suspend fun installApp(appInfo: AppInfo): DownloadResult
    suspend fun updateApp(appInfo: AppInfo): DownloadResult
    suspend fun uninstallApp(packageName: String): DownloadResult

    suspend fun reboot(): DownloadResult
}
