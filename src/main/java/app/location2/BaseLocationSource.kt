package app.location2

import android.content.Context
import android.location.LocationManager
import app.scanning.api.ScanSource

/**
 * Abstract base for [ScanSource] implementations that provide GPS location.
 *
 * [isAvailable] reports whether the GPS provider is enabled.
 */
abstract class BaseLocationSource(
    protected val context: Context,
) : ScanSource {

    final override val isAvailable: Boolean
        get() {
            // Without a location manager the source reports GPS as unavailable.
            val manager = context.locationManager ?: return false
            // Any exception from the provider check also counts as unavailable.
            return try {
                manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } catch (e: Exception) {
                false
            }
        }
}
