/*
 * Fallback engine for unrecognised devices. Every operation returns Unsupported without acting,
 * and version queries report the fixed string "unknown".
 */
package app.device.other

import download.DownloadResult
import download.Unsupported
import kotlinx.io.files.Path as AppInfo

class UnknownDeviceEngine : DeviceEngine {
    override fun isSupported(): Boolean {
        return false
    }

    override suspend fun getAndroidVersion(): String = "unknown"
    override suspend fun getFirmwareVersion(): String = "unknown"
    override fun getSdkVersion(): String = "unknown"
    override suspend fun getPendingState(): DownloadResult = Unsupported

    override suspend fun installApp(appFile: AppInfo): DownloadResult {
        return Unsupported
    }

    override suspend fun updateApp(appFile: AppInfo): DownloadResult {
        return Unsupported
    }

    /**
     * Returns immediately, so callers never wait on broadcasts or timeouts here.
     */
    override suspend fun uninstallApp(packageName: String): DownloadResult {
        return Unsupported
    }
}
