/*
 * Adapts the DorvoVan SDK to DeviceEngine, reporting version and serial fields from the SDK's
 * device info and routing install, update, uninstall and reboot through performPlatformOperation.
 * The SDK handle is resolved once, on first use. If that fails, version and serial queries return
 * null and operations return NoDevice. Install and update make the same call with the path's
 * string form.
 */
package app.device.other

import android.content.Context
import app.device.SmartDevice
import app.sdk.DeviceProvider
import app.sdk.SdkManager
import download.DownloadResult
import download.NoDevice
import download.NoEngine
import kotlinx.io.files.Path as AppInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import logging.LogEventHandler

class DorvoVanDeviceEngine(context: Context) : DeviceEngine {

    private val logger by lazy {
        LogEventHandler("DorvoVanDeviceEngine")
    }

    /**
     * Lazy caches the null result too, so a failed getInstance is logged once and is not retried
     * for this engine instance.
     */
    private val sdk: DeviceProvider? by lazy {
        try {
            SdkManager.getInstance(context.applicationContext)
        } catch (e: Exception) {
            logger { ErrorThrowableEvent(e, "Failed to get DorvoVan device engine.") }
            null
        }
    }

    private val supported = true

    override fun isSupported(): Boolean {
        return supported
    }

    override suspend fun getAndroidVersion(): String? {
        return sdk?.let { it.getDeviceInfo().osVersion }
    }

    override suspend fun getFirmwareVersion(): String? {
        return sdk?.let { it.getDeviceInfo().deviceName }
    }

    override suspend fun installApp(appInfo: AppInfo): DownloadResult {
        return performPlatformOperation { device ->
            suspendCoroutine {
                device.install(appInfo.toString())
                it.resume(DownloadResult.Success)
            }
        }
    }

    override fun getSerialNumber(): String? {
        return sdk?.let { it.getDeviceInfo().serialNumber }
    }

    override suspend fun reboot(): DownloadResult {
        return performPlatformOperation {
            it.reset()
            DownloadResult.Success
        }
    }

    override suspend fun updateApp(appInfo: AppInfo): DownloadResult {
        return performPlatformOperation { device ->
            suspendCoroutine {
                device.install(appInfo.toString())
                it.resume(DownloadResult.Success)
            }
        }
    }

    override suspend fun uninstallApp(packageName: String): DownloadResult {
        return performPlatformOperation { device ->
            suspendCoroutine {
                device.uninstall(packageName)
                it.resume(DownloadResult.Success)
            }
        }
    }

    /**
     * Yields NoDevice when the SDK handle is null and NoEngine when the SDK has no device. For
     * example, a present SDK whose getDevice() returns null gives NoEngine.
     */
    private suspend fun performPlatformOperation(operation: suspend (SmartDevice) -> DownloadResult): DownloadResult {
        return sdk?.let { manager ->
            (manager.getDevice()?.let { device ->
                operation(device)
            } ?: NoEngine)
        } ?: NoDevice
    }
}
