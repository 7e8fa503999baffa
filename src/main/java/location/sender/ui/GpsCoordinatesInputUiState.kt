/*
 * Holds the GPS phase together with the latitude and longitude text fields. Each field has a
 * UiState that starts at LoadingState, and gpsUiState starts at GpsUiStateRequesting. The
 * companion holds two separate ErrorState values that both use the same default error message
 * resource.
 */
package location.sender.ui

import app.textfield.UiState
import app.textfield.UiState.ErrorState
import ui.error.ErrorMessage
import ui.resources.StringResource

data class GpsCoordinatesInputUiState(
    val gpsUiState: GpsUiState = GpsUiState.GpsUiStateRequesting,
    val latitudeInputFieldValue: String = "",
    val latitudeInputTextFieldUiState: UiState = UiState.LoadingState,
    val longitudeInputFieldValue: String = "",
    val longitudeInputTextFieldUiState: UiState = UiState.LoadingState,
) {
    companion object {

        val defaultLatitudeInputState = ErrorState(
            errorMessage = ErrorMessage(title
            = StringResource(resId = R.string.location_sender_default_error_message))
        )

        val defaultLongitudeInputState = ErrorState(
            errorMessage = ErrorMessage(title
            = StringResource(resId = R.string.location_sender_default_error_message))
        )
    }

    /**
     * There are exactly three singleton phases, so a when over them can be exhaustive without an
     * else branch.
     */
    sealed interface GpsUiState {
        object GpsUiStateDisabled: GpsUiState
        object GpsUiStateRequesting: GpsUiState
        object GpsUiStateEnabled: GpsUiState
    }
}
