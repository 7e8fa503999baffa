/*
 * Gathers the state of the whole screen: an optional info message, progress, the send and print
 * flags, the launcher flags and one sub-state for each input type. selectedInputType picks which
 * sub-state is in use. By default GPS is selected, sending is disabled, printing is enabled and no
 * launcher is active.
 */
package location.sender.ui

import androidx.annotation.StringRes
import ui.infomessage.InfoMessageUiState

data class LocationSenderScreenUiState(
    val infoMessageUiState: InfoMessageUiState? = null,
    val progressUiState: ProgressUiState = ProgressUiState(),
    val sendLocationEnabled: Boolean = false,
    val printLocationEnabled: Boolean = true,
    val enableGpsRequestLauncherActive: Boolean = false,
    val permissionsRequestLauncherActive: Boolean = false,
    val selectedInputType: InputType = InputType.GpsCoordinates,
    val inputTypes: List<InputType> = listOf(
        InputType.GpsCoordinates,
        InputType.Address,
        InputType.Other
    ),
    val otherInputUiState: OtherInputUiState = OtherInputUiState(),
    val addressInputUiState: AddressInputUiState = AddressInputUiState(),
    val gpsCoordinatesInputUiState: GpsCoordinatesInputUiState = GpsCoordinatesInputUiState(),
) {
    /**
     * Each case carries the string resource id of its label. The default inputTypes list holds all
     * three cases, with GpsCoordinates first.
     */
    sealed class InputType(
        @StringRes
        val labelResId: Int
    ) {
        data object Address: InputType(R.string.input_address_label)

        data object GpsCoordinates: InputType(R.string.input_gps_coordinates_label)

        data object Other: InputType(R.string.input_other_notes_label)
    }
}
