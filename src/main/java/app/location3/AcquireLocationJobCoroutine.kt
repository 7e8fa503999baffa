/*
 * Takes a location from settingsRepository, stores it as the view model's current locationEvent
 * and cancels and clears observeJob. It then either fills the GPS fields or posts a notice, and
 * finally sets the GPS state to enabled.
 */
package app.location3

import app.buttons.DialogButtons
import app.flow.roundTo
import location.sender.ui.GpsCoordinatesInputUiState.GpsUiState.GpsUiStateEnabled

internal suspend fun LocationSenderScreenViewModel.acquireLocationJob() {
    val locationEvent = settingsRepository()
    val lastLocationEvent = this.locationEvent
    this.locationEvent = locationEvent
    observeJob?.cancel()
    observeJob = null
    gpsCoordinatesInputUiState.value.apply {
        // Fields are only overwritten when both are blank or the location is unchanged; otherwise
        // the entered values stay and statusFlow gets locationChangedInfoMessage.
        if ((latitudeInputFieldValue.isBlank() && longitudeInputFieldValue.isBlank())
            || locationEvent == lastLocationEvent
        ) {
            this@acquireLocationJob.updateLatitude(roundTo(6, locationEvent.latitude).toString())
            this@acquireLocationJob.updateLongitude(roundTo(6, locationEvent.longitude).toString())
        } else {
            DialogButtons.locationChangedInfoMessage.also { statusFlow.value = it }
        }
    }
    setStatus(GpsUiStateEnabled)
}
