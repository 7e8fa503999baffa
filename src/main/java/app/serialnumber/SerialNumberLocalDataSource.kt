/*
 * Reads a device serial number from local sources and picks the method by the detected terminal
 * model. getSerialNumber uses a vendor device call, a system property read through reflection, or
 * a fallback built from Build.SERIAL, the wlan0 MAC address and the Android ID. Failures are
 * logged through the shared lazy errorReporter and usually become null or a placeholder string.
 * Pax devices are the exception and cause a throw.
 */
package app.serialnumber

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import app.device3.DeviceTypeDetector
import app.device3.TerminalModel
import app.sdk.DeviceProviderImpl
import app.sdk.SdkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import vellerel.VellerelDevice
import logging.LogEvent
import logging.LogEventHandler
import java.net.NetworkInterface
import java.util.Collections
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class SerialNumberLocalDataSource(private val appContext: Context) {
    // Errors are only reported; the callers then fall back to null or a default value.
    private val errorReporter: LogEventHandler by lazy {
        LogEventHandler(SerialNumberLocalDataSource::class.java.simpleName)
    }

    /**
     * Returns null when the device info call gives null and also when it throws, because any
     * Throwable is caught and logged as a warning.
     */
    suspend fun getVellerelSerialNumber() = try {
        VellerelDevice.getDeviceInfo(appContext)?.serialNumber
    } catch (e: Throwable) {
        errorReporter {
            LogEvent.ThrowableEvent.WarningThrowableEvent(
                message = "Unable to get Vellerel serial number!",
                throwable = e
            )
        }
        null
    }

    /**
     * Returns the wlan0 MAC as colon-separated uppercase hex. It returns an empty string when
     * wlan0 has no hardware address, and WX_ when no wlan0 interface exists or any step throws.
     */
    suspend fun getMacAddress(): String {
        try {
            val wifiManager =
                appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            // If Wi-Fi is off, it is switched on and the coroutine suspends for six seconds before
            // the interfaces are listed.
            if (!wifiManager.isWifiEnabled) {
                wifiManager.isWifiEnabled = true

                // wait for wifi to be enabled
                delay(6.toDuration(DurationUnit.SECONDS))
            }

            val all = withContext(Dispatchers.IO) {
                Collections.list(NetworkInterface.getNetworkInterfaces())
            }

            for (nif in all) {
                if (nif.name.equals("wlan0", ignoreCase = true)) {
                    val macBytes = nif.hardwareAddress ?: return ""
                    val macBuilder = StringBuilder()
                    for (byte in macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, so bytes 02 AB
                        // give 02:AB:. The trailing colon is removed below, leaving 02:AB.
                        macBuilder.append(String.format("%02X:", byte))
                    }
                    if (macBuilder.isNotEmpty()) {
                        macBuilder.deleteCharAt(macBuilder.length - 1)
                    }
                    return macBuilder.toString()
                }
            }
        } catch (e: Exception) {
            errorReporter {
                LogEvent.ThrowableEvent.ErrorThrowableEvent(
                    message = "Failed to get MAC address.",
                    throwable = e
                )
            }
        }

        return "WX_"
    }

    /**
     * Builds an identifier from Build.SERIAL followed by @ and, below Android 10, the MAC address.
     * For example, on Android 9 serial ABC and MAC 02:AB:CD:EF:01:23 give ABC@02:AB:CD:EF:01:23,
     * which becomes ABC@02ABCDEF0123 once the colons are stripped.
     */
    suspend fun getOtherAndroidSerialNumber(context: Context): String {
        var g = "SX_"

        if (!Build.SERIAL.isNullOrEmpty() && Build.SERIAL != Build.UNKNOWN) {
            g = "${Build.SERIAL}@"
        }

        // Below Android 10 the MAC address is appended as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            g += getMacAddress()
        }

        // If none of the above, use the Android id.
        if (g == "SX_" || g == "SX_WX_") {
            // g is still SX_ when there is no usable serial and either the device runs Android 10
            // or later or the MAC came back empty. It is SX_WX_ when the MAC lookup failed. A null
            // Android ID keeps the placeholder.
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            if (androidId != null) {
                g = androidId
            }
        }

        /*
            Remove : characters.
            Serial numbers longer than 64 characters are cut to their first 63 characters.
        */
        g = g.replace(":", "")
        if (g.length > 64) {
            return g.substring(0, 63)
        }
        return g
    }

    internal suspend fun getSerialNumber(): String? {
        // when takes the first branch that matches, so the RockChipEf60 check runs before the
        // general OtherModel one.
        val deviceIdentity = when (DeviceTypeDetector.DEVICE_TYPE) {
            is TerminalModel.DorvoVanModel -> {
                // The SDK instance is cast to DeviceProviderImpl, and a failed cast or call is
                // caught and yields null.
                try {
                    (SdkManager.getInstance(appContext) as DeviceProviderImpl).getDeviceInfo().serialNumber
                } catch (e: Throwable) {
                    errorReporter {
                        LogEvent.ThrowableEvent.WarningThrowableEvent(
                            message = "Unable to get DorvoVan serial number!",
                            throwable = e
                        )
                    }
                    null
                }
            }

            is TerminalModel.VellerelModel -> getVellerelSerialNumber()

            is TerminalModel.OtherModel.RockChipModel.RockChipEf60 -> {
                try {
                    // Reaches the static get(key, default) of android.os.SystemProperties through
                    // reflection, so the receiver passed to invoke is ignored.
                    val c = Class.forName("android.os.SystemProperties")
                    val get = c.getMethod("get", String::class.java, String::class.java)
                    // An unset property gives the empty default, which counts as no serial.
                    (get.invoke(c, "ro.boot.serialno", "") as String).takeIf { it.isNotEmpty() }
                } catch (e: Exception) {
                    errorReporter {
                        LogEvent.ThrowableEvent.WarningThrowableEvent(
                            message = "Unable to get EF60 serial number!",
                            throwable = e
                        )
                    }
                    null
                }
            }

            is TerminalModel.OtherModel -> {
                getOtherAndroidSerialNumber(appContext)
            }

            is TerminalModel.PaxModel -> {
                // This exception is not caught here and propagates to the caller.
                throw RuntimeException("Pax devices are not supported!")
            }
        }

        // This exact identity from any branch is logged and replaced by null, so callers treat it
        // like a missing serial.
        return if (deviceIdentity == "0123456789ABCDEF") {
            errorReporter {
                LogEvent.MessageEvent.WarningMessageEvent(
                    message = "Invalid device ID 0123456789ABCDEF occured!"
                )
            }
            null
        } else {
            deviceIdentity
        }
    }
}
