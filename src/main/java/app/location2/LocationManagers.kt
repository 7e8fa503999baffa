package app.location2

import android.content.Context
import android.location.LocationManager

/** The platform location service, or null when the device has none. */
internal val Context.locationManager: LocationManager?
    get() = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
