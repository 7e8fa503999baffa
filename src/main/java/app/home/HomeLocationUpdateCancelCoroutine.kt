/*
 * Sends the reading held by a LocationUpdateRequired state to the location repository again with a
 * new timestamp. It then follows the state's callback route and clears the pending location state.
 */
package app.home

import address.Reading
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Clock

internal class HomeLocationUpdateCancelCoroutine(
    private val viewModel: HomeScreenViewModel,
    private val location: HomeScreenUiState.LocationUpdateRequired
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Each reading kind is rebuilt field by field, and only its time changes, to
        // Clock.System.now(), so the scan carries the current instant instead of the original
        // reading time.
        when (val reading = location.location) {
            // A missing reading skips the scan, but the navigation and clearing below still run.
            null -> Unit
            is Reading.GpsReading -> viewModel.locationRepository.scan(
                Reading.GpsReading(
                    latitude = reading.latitude,
                    longitude = reading.longitude,
                    accuracy = reading.accuracy,
                    time = Clock.System.now()
                )
            )

            is Reading.AddressReading -> viewModel.locationRepository.scan(
                Reading.AddressReading(
                    street = reading.street,
                    city = reading.city,
                    houseNumber = reading.houseNumber,
                    buildingNumber = reading.buildingNumber,
                    zipNumber = reading.zipNumber,
                    time = Clock.System.now()
                )
            )

            is Reading.PlainTextReading -> viewModel.locationRepository.scan(
                Reading.PlainTextReading(
                    value = reading.value,
                    time = Clock.System.now()
                )
            )
        }
        // If the state has no callback route, no navigation happens, but the state is still
        // cleared.
        location.callbackRoute?.let { viewModel.navigateToDestination(it, null) }
        // This runs after the scan and navigation on every branch, including a null reading.
        viewModel.locationState.value = null
    }
}
