/*
 * Delivers GPS readings from the Play Services fused location client, but only while
 * `gpsAvailability.isEnabled` is true. `getEvents` registers a callback that turns the newest
 * location of each batch into coordinates and sends it into a callback flow, and it unregisters
 * the callback when the collector stops. `awaitScan` wraps the client's cached `lastLocation` task
 * in a suspending call. It returns null when GPS is disabled, when no fix is cached, or after
 * logging a failure. The request objects are lazy, so only the ones actually selected get built.
 */
package app.location2

import address.Reading
import address.ReadingKind
import android.content.Context
import android.os.Looper
import app.location.toCoordinates
import app.state.StateFlags
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.Priority
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.LogEvent
import logging.LogEventHandler
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * [ScanSource] implementation backed by Google Play Services
 * FusedLocationProviderClient.
 */
internal class FusedLocationSource(
    applicationContext: Context,
    private val gpsAvailability: StateFlags,
    private val fusedClient: FusedLocationProviderClient,
) : BaseLocationSource(applicationContext) {

    private val logger by lazy { LogEventHandler(tag = "FusedLocationManager") }

    private val lowPowerRequest by lazy {
        // The interval is 4 × 60 × 1000 = 240000 ms, and updates arrive no faster than every
        // 120000 ms. The other requests scale down to 60 s/30 s, 15 s/7 s and 2 s/1 s.
        LocationRequest.Builder(Priority.PRIORITY_LOW_POWER, 4 * 60 * 1000L)
            .setMinUpdateIntervalMillis(2 * 60 * 1000L)
            .setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
            .setWaitForAccurateLocation(false)
            .build()
    }

    private val mediumRequest by lazy {
        LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 60 * 1000L)
            .setMinUpdateIntervalMillis(30 * 1000L)
            .setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
            .setWaitForAccurateLocation(false)
            .build()
    }

    private val balancedRequest by lazy {
        LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 15 * 1000L)
            .setMinUpdateIntervalMillis(7 * 1000L)
            .setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
            .setWaitForAccurateLocation(true)
            .build()
    }

    private val highAccuracyRequest by lazy {
        LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 2 * 1000L)
            .setMinUpdateIntervalMillis(1 * 1000L)
            .setGranularity(Granularity.GRANULARITY_FINE)
            .setWaitForAccurateLocation(true)
            .build()
    }

    override fun getEvents(): Flow<Reading.GpsReading> = callbackFlow {
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // A result can batch several fixes, and only the last one is forwarded. `trySend`
                // does not suspend or throw, so a value is dropped if the channel is closed or
                // full.
                result.locations.lastOrNull()?.let {
                    trySend(it.toCoordinates())
                }
            }
        }

        // When disabled, nothing is registered and the flow emits nothing until the collector
        // cancels it.
        if (gpsAvailability.isEnabled) {
            // Precision is fixed to `MapReading`, so the `when` always yields
            // `highAccuracyRequest`.
            val precision: ReadingKind = ReadingKind.MapReading
            val request = when (precision) {
                ReadingKind.TextReading -> lowPowerRequest
                ReadingKind.Empty -> mediumRequest
                ReadingKind.GeoReading -> balancedRequest
                ReadingKind.MapReading -> highAccuracyRequest
            }
            // If the registration task fails, the flow is closed with that exception, so the
            // collector sees it thrown.
            @Suppress("MissingPermission")
            fusedClient.requestLocationUpdates(request, callback, Looper.getMainLooper())
                .addOnFailureListener { close(it) }
        }
        // This suspends until cancellation or close. Removing the callback then stops deliveries
        // on the main looper after collection ends.
        awaitClose { fusedClient.removeLocationUpdates(callback) }
    }

    override suspend fun awaitScan(): Reading.GpsReading? = try {
        if (gpsAvailability.isEnabled) {
            @Suppress("MissingPermission")
            suspendCancellableCoroutine { continuation ->
                fusedClient.lastLocation
                    .addOnSuccessListener { location ->
                        continuation.resume(location?.toCoordinates())
                    }
                    .addOnFailureListener { e ->
                        continuation.resumeWithException(e)
                    }
            }
        } else {
            null
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the generic catch so that it is not logged and turned
        // into null.
        throw e
    } catch (e: Exception) {
        // Task failures resumed via `resumeWithException` land here and become null.
        logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Failed to get last GPS location.") }
        null
    }

}
