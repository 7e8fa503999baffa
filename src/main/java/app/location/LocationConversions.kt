package app.location

import address.Reading
import android.location.Location
import kotlinx.datetime.Instant

/** A platform location fix as a GPS reading, timed by the fix's own UTC time. */
fun Location.toCoordinates(): Reading.GpsReading = Reading.GpsReading(
    latitude = latitude,
    longitude = longitude,
    accuracy = accuracy,
    time = Instant.fromEpochMilliseconds(time),
)
