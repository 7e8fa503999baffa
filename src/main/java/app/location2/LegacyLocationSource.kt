/*
 * Supplies GPS readings from the platform `LocationManager` GPS provider when
 * `gpsAvailability.isEnabled` is true. `getEvents` hands a `LegacyLocationListener` built on the
 * flow's producer scope to `requestLocationUpdates` with a 20000 ms minimum time and 0 m minimum
 * distance. It removes that listener once the collector stops. `awaitScan` returns the provider's
 * last known fix as coordinates, or null.
 */
package app.location2

import address.Reading
import android.content.Context
import android.location.LocationManager
import app.location.toCoordinates
import app.state.StateFlags
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import logging.LogEvent
import logging.LogEventHandler
import kotlin.time.Duration.Companion.seconds

/**
 * [ScanSource] implementation backed by the platform [LocationManager].
 *
 * Uses [LegacyLocationListener] to deliver updates and [LocationManager.getLastKnownLocation]
 * for a one-shot fix.
 */
internal class LegacyLocationSource(
    applicationContext: Context,
    private val gpsAvailability: StateFlags,
) : BaseLocationSource(applicationContext) {

    private val context2 = applicationContext

    private val logger by lazy { LogEventHandler(tag = "LegacyLocationManager") }

    override fun getEvents(): Flow<Reading.GpsReading> = callbackFlow {
        val listener = LegacyLocationListener(this)
        if (gpsAvailability.isEnabled) {
            // If the location manager is null, nothing is registered and the flow stays open
            // without emitting.
            context2.locationManager?.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                20.seconds.inWholeMilliseconds,
                0F,
                listener,
            )
        }
        awaitClose {
            context2.locationManager?.removeUpdates(listener)
        }
    }

    override suspend fun awaitScan(): Reading.GpsReading? = try {
        if (gpsAvailability.isEnabled) {
            context2.locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.toCoordinates()
        } else {
            null
        }
    } catch (e: Exception) {
        // Any exception thrown by the lookup, such as a `SecurityException` when permission is
        // missing, is logged and reported as null.
        logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Failed to get last GPS location.") }
        null
    }

}
