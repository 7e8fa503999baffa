package app.home

import address.Reading
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Instant

/**
 * Saves the pending location reading again with a fresh timestamp, then leaves the update screen.
 */
internal class HomeLocationUpdateCancelCoroutine(
    private val viewModel: HomeScreenViewModel,
    private val location: HomeScreenUiState.LocationUpdateRequired
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only time changes; every other field is copied. A null reading saves nothing but still
        // navigates and clears state.
        when (val reading = location.location) {
            null -> Unit
            is Reading.Coordinates -> viewModel.locationRepository.save(
                Reading.Coordinates(
                    latitude = reading.latitude,
                    longitude = reading.longitude,
                    accuracy = reading.accuracy,
                    time = Instant.now()
                )
            )

            is Reading.Address -> viewModel.locationRepository.save(
                Reading.Address(
                    street = reading.street,
                    city = reading.city,
                    houseNumber = reading.houseNumber,
                    buildingNumber = reading.buildingNumber,
                    zipNumber = reading.zipNumber,
                    time = Instant.now()
                )
            )

            is Reading.Text -> viewModel.locationRepository.save(
                Reading.Text(
                    value = reading.value,
                    time = Instant.now()
                )
            )
        }
        // Navigation runs after the save finishes; locationState is cleared last.
        location.callbackRoute?.let { viewModel.navigate(it, null) }
        viewModel.locationState.value = null
    }
}
