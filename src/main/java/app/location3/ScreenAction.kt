/*
 * Lists the actions the location sender screen can raise: choosing an input type, printing or
 * sending, closing the error dialog, message results, navigating up, permission results, the GPS
 * flag, and edits to each input field. Because the interface is sealed, a when over it can be
 * exhaustive without an else branch.
 */
package app.location3

import location.sender.ui.LocationSenderScreenUiState.InputType
import ui.common.SnackbarResult

sealed interface LocationSenderScreenAction {
    data class InputTypeSelected(val type: InputType) : LocationSenderScreenAction
    data object PrintLocation : LocationSenderScreenAction
    data object SendLocation : LocationSenderScreenAction
    data object CloseErrorDialog : LocationSenderScreenAction
    data class InfoMessageResult(val result: SnackbarResult) : LocationSenderScreenAction
    data object NavigateUp : LocationSenderScreenAction
    /**
     * Holds the result map exactly as received, with String keys and Boolean values.
     */
    data class PermissionsResult(val result: Map<String, @JvmSuppressWildcards Boolean>) :
        LocationSenderScreenAction

    data class GpsEnabled(val enabled: Boolean) : LocationSenderScreenAction
    data class OtherValueChange(val other: String) : LocationSenderScreenAction
    data class StreetValueChange(val street: String) : LocationSenderScreenAction
    data class BuildingNumberValueChange(val buildingNumber: String) : LocationSenderScreenAction
    data class HouseNumberValueChange(val houseNumber: String) : LocationSenderScreenAction
    data class ZipNumberValueChange(val zipNumber: String) : LocationSenderScreenAction
    data class CityValueChange(val city: String) : LocationSenderScreenAction
    data class LatitudeValueChange(val latitude: String) : LocationSenderScreenAction
    data class LongitudeValueChange(val longitude: String) : LocationSenderScreenAction
}
