/*
 * Adapts the Vellerel device library to DeviceEngine for version queries and reboot only. Install,
 * update and uninstall return Unsupported, and no serial number is reported. Each call looks up
 * device info or the device manager afresh from the stored context.
 */
package app.device.other

import android.content.Context
import download.DownloadResult
import download.NoDevice
import download.Unsupported
import kotlinx.io.files.Path as AppInfo
import vellerel.VellerelDevice
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import logging.LogEventHandler

class VellerelDeviceEngine(private val context: Context) : DeviceEngine {

    private val supported = true

    private val logger by lazy {
        LogEventHandler("VellerelDeviceEngine")
    }

    override fun isSupported(): Boolean {
        return supported
    }

    override suspend fun getAndroidVersion(): String? {
        return VellerelDevice.getDeviceInfo(context)?.androidVersion
    }

    override suspend fun getFirmwareVersion(): String? {
        return VellerelDevice.getDeviceInfo(context)?.firmwareVersion
    }

    override suspend fun installApp(appInfo: AppInfo): DownloadResult {
        return Unsupported
    }

    /**
     * Same result as the interface default: this engine reports no serial number.
     */
    override fun getSerialNumber(): String? {
        return null
    }

    /**
     * A null device manager gives NoDevice. An exception from reboot is logged and returned as a
     * General error carrying the exception's message.
     */
    override suspend fun reboot(): DownloadResult {
        return VellerelDevice.getDeviceManager(context)?.let {
            try {
                it.reboot()
                DownloadResult.Success
            } catch (e: Exception) {
                logger { ErrorThrowableEvent(e, "Failed to reboot device.") }
                DownloadResult.Error.General(message = e.message)
            }
        } ?: NoDevice
    }

    override suspend fun updateApp(appInfo: AppInfo): DownloadResult {
        return Unsupported
    }

    override suspend fun uninstallApp(packageName: String): DownloadResult {
        return Unsupported
    }
}
