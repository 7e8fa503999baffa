package app.device.other

import download.DownloadResult
import download.Unsupported
import filesystem.AppInfo

/**
 * Fallback engine. Every operation reports Unsupported and every version query returns "unknown",
 * never null.
 */
class UnknownDeviceEngine : DeviceEngine {
    override fun isSupported(): Boolean {
        return false
    }

    override suspend fun getOsVersion(): String = "unknown"
    override suspend fun getBuildId(): String = "unknown"
    override fun getSdkVersion(): String = "unknown"
    override suspend fun getPendingState(): DownloadResult = Unsupported

    override suspend fun installApp(appFile: AppInfo): DownloadResult {
        return Unsupported
    }

    override suspend fun updateApp(appFile: AppInfo): DownloadResult {
        return Unsupported
    }

    override suspend fun uninstallApp(packageName: String): DownloadResult {
        return Unsupported
    }
}
