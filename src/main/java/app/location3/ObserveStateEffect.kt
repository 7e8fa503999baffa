/*
 * Reacts to the selected input type. GPS coordinates trigger the view model's location check, and
 * any other type cancels both the collect and observe jobs and clears them to null.
 */
package app.location3

import location.sender.ui.LocationSenderScreenUiState.InputType

internal class ObserveStateEffect(private val viewModel: LocationSenderScreenViewModel) {
    suspend operator fun invoke(state: InputType) {
        if (state == InputType.GpsCoordinates) {
            viewModel.checkLocation()
        } else {
            viewModel.collectJob?.cancel()
            viewModel.collectJob = null

            viewModel.observeJob?.cancel()
            viewModel.observeJob = null
        }
    }
}
