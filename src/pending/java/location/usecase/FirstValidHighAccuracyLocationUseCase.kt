package location.usecase

import S.s
import address.Reading.Location
import app.scanning.api.ScannerBackend

/**
 * Return the last location if it is considered recent.
 * Otherwise fall back to the location provider's stream of locations.
 */
class FirstValidHighAccuracyLocationUseCase(
    private val locationProvider: ScannerBackend
) {
    suspend operator fun invoke(): Location {
        // A null result and a non-recent one both fall back to events.s().
        return locationProvider.configure().takeIf { it?.isRecent == true }
            ?: locationProvider.events.s()
    }
}
