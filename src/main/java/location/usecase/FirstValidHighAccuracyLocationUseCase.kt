package location.usecase

import address.Reading
import app.scanning.api.ScannerBackend
import kotlinx.coroutines.flow.first

/**
 * Return the last location if it is considered recent.
 * Otherwise fall back to the location provider's stream of locations.
 */
class FirstValidHighAccuracyLocationUseCase(
    private val locationProvider: ScannerBackend
) {
    suspend operator fun invoke(): Reading.GpsReading {
        // A null result and a non-recent one both fall back to the first event.
        return locationProvider.configure().takeIf { it?.isRecent == true }
            ?: locationProvider.getEvents().first() as Reading.GpsReading
    }
}
