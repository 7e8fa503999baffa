/*
 * Checks whether the device location settings satisfy a high-accuracy request and, if they do not,
 * obtains the system intent that can resolve them. The check's success and failure callbacks are
 * bridged into a single suspending call.
 */
package app.location

import android.app.PendingIntent
import android.content.Context
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.LogEvent
import logging.LogEventHandler
import kotlin.coroutines.resume

object LocationUtils {
    /**
     * Built once on first use, with high-accuracy priority and a 5000 ms interval.
     */
    private val settingsRequest by lazy {
        LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000L).build())
            .build()
    }
    /**
     * Returns null when the settings already satisfy the request, when the failure is not
     * resolvable, or when starting the check throws; otherwise it returns the resolution intent
     * for the caller to launch.
     */
    suspend fun getResolvableApiExceptionResolution(context: Context): PendingIntent? {
        try {
            return suspendCancellableCoroutine<PendingIntent?> { continuation ->
                val settingsClient = LocationServices.getSettingsClient(context)
                settingsClient.checkLocationSettings(settingsRequest).apply {
                    addOnSuccessListener {
                        continuation.resume(null)
                    }
                    // Only a resolvable failure carries an intent that can fix the settings
                    addOnFailureListener { e ->
                        continuation.resume((e as? ResolvableApiException)?.resolution)
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Other exceptions thrown while running the check are logged and turned into null;
            // cancellation still reaches the caller.
            logger {
                LogEvent.ThrowableEvent.ErrorThrowableEvent(
                    throwable = e,
                    message = "Failed to get resolvable API exception resolution."
                )
            }
        }
        return null
    }

    /**
     * Lazy, so the handler is created only when a failure is first logged.
     */
    val logger by lazy { LogEventHandler("LocationUtils") }
}
