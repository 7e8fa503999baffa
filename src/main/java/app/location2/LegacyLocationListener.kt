package app.location2

import address.Reading
import android.location.Location
import android.location.LocationListener
import app.location.toCoordinates
import kotlinx.coroutines.channels.ProducerScope

/** Sends each platform location update into the flow of [LegacyLocationSource.getEvents]. */
internal class LegacyLocationListener(
    private val producer: ProducerScope<Reading.GpsReading>,
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        producer.trySend(location.toCoordinates())
    }
}
