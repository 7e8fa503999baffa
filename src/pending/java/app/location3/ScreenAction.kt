package app.location3

import location.sender.ui.InputType
import ui.common.SnackbarResult

/**
 * Sealed, so a `when` over actions can be exhaustive without an else branch.
 */
sealed interface ScreenAction {
    data class InputTypeSelected(val type: InputType) : ScreenAction
    data object PrintLocation : ScreenAction
    data object SendLocation : ScreenAction
    data object CloseErrorDialog : ScreenAction
    data class InfoMessageResult(val result: SnackbarResult) : ScreenAction
    data object NavigateUp : ScreenAction
    /**
     * Maps each requested permission name to whether it was granted.
     */
    data class PermissionsResult(val result: Map<String, @JvmSuppressWildcards Boolean>) :
        ScreenAction

    data class GpsEnabled(val enabled: Boolean) : ScreenAction
    /**
     * Value-change actions carry the field's full current text, unvalidated. state() later treats
     * blank text as empty.
     */
    data class OtherValueChange(val other: String) : ScreenAction
    data class StreetValueChange(val street: String) : ScreenAction
    data class BuildingNumberValueChange(val buildingNumber: String) : ScreenAction
    data class HouseNumberValueChange(val houseNumber: String) : ScreenAction
    data class ZipNumberValueChange(val zipNumber: String) : ScreenAction
    data class CityValueChange(val city: String) : ScreenAction
    data class LatitudeValueChange(val latitude: String) : ScreenAction
    data class LongitudeValueChange(val longitude: String) : ScreenAction
}
