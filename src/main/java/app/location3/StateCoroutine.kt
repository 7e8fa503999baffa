/*
 * Assembles the screen state from its parts and derives the two button flags here. All other
 * inputs pass into LocationSenderScreenUiState unchanged.
 */
package app.location3

import location.sender.ui.AddressInputUiState
import location.sender.ui.GpsCoordinatesInputUiState
import location.sender.ui.LocationSenderScreenUiState.InputType
import location.sender.ui.LocationSenderScreenUiState
import location.sender.ui.OtherInputUiState
import location.sender.ui.ProgressUiState
import ui.infomessage.InfoMessageUiState

internal fun state(
    screenState: ProgressUiState,
    errorState: InfoMessageUiState?,
    inputType: InputType,
    otherInputUiState: OtherInputUiState,
    addressInputUiState: AddressInputUiState,
    gpsCoordinatesInputUiState: GpsCoordinatesInputUiState,
    permissionGranted: Boolean,
    enableGpsRequestLauncherActive: Boolean,
): LocationSenderScreenUiState {
    // Sending is enabled only when the selected input type has its required fields filled. Other
    // needs its one field, Address needs street and city, and GPS needs both coordinates.
    // Whitespace-only text counts as blank, so a street of " " with any city gives false.
    val sendLocationButtonState = when (inputType) {
        InputType.Other -> {
            otherInputUiState.otherInputFieldValue.isNotBlank()
        }

        InputType.Address -> {
            addressInputUiState.streetInputFieldValue.isNotBlank() && addressInputUiState.cityInputFieldValue.isNotBlank()
        }

        InputType.GpsCoordinates -> {
            gpsCoordinatesInputUiState.latitudeInputFieldValue.isNotBlank() && gpsCoordinatesInputUiState.longitudeInputFieldValue.isNotBlank()
        }
    }
    return LocationSenderScreenUiState(
        infoMessageUiState = errorState,
        progressUiState = screenState,
        sendLocationEnabled = sendLocationButtonState,
        printLocationEnabled = permissionGranted,
        enableGpsRequestLauncherActive = enableGpsRequestLauncherActive,
        selectedInputType = inputType,
        otherInputUiState = otherInputUiState,
        addressInputUiState = addressInputUiState,
        gpsCoordinatesInputUiState = gpsCoordinatesInputUiState,
    )
}
