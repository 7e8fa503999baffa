/*
 * Holds the text of an address form (street, house number, building number, city and zip) and the
 * field state for three of them. Street, city and zip each carry a UiState that starts at
 * LoadingState. House and building numbers are plain strings with no error state. The companion
 * supplies a ready-made ErrorState for each of the three tracked fields.
 */
package location.sender.ui

import app.textfield.UiState
import app.textfield.UiState.ErrorState
import ui.error.ErrorMessage
import ui.resources.StringResource

data class AddressInputUiState(
    val streetInputFieldValue: String = "",
    val streetInputTextFieldUiState: UiState = UiState.LoadingState,
    val houseNumberInputFieldValue: String = "",
    val buildingNumberInputFieldValue: String = "",
    val cityInputFieldValue: String = "",
    val cityInputTextFieldUiState: UiState = UiState.LoadingState,
    val zipNumberInputFieldValue: String = "",
    val zipNumberInputTextFieldUiState: UiState = UiState.LoadingState,
) {
    /**
     * Each ErrorState is one shared instance whose title points to that field's own empty-input
     * message resource.
     */
    companion object {
        val emptyStreetInputState = ErrorState(
            errorMessage = ErrorMessage(title
            = StringResource(resId = R.string.location_sender_street_empty_error_message))
        )

        val emptyCityInputState = ErrorState(
            errorMessage = ErrorMessage(title
            = StringResource(resId = R.string.location_sender_city_empty_error_message))
        )

        val emptyZipInputState = ErrorState(
            errorMessage = ErrorMessage(title
            = StringResource(resId = R.string.location_sender_zip_empty_error_message))
        )
    }
}
