/*
 * Defines the closed set of events the document settings screen can send, so a handler can match
 * them in an exhaustive when with no else branch. Data classes carry the single value the user
 * picked or typed. Data objects carry nothing and exist once each, which suits plain clicks.
 */
package app.settings.document

import config.Setting.Parking.ParkingOption
import config.Setting.DistributionItemQtyCorrection.DistributionItemQtyOption

import androidx.compose.ui.text.input.TextFieldValue as AutomaticPrintingDelayState
import config.Setting
import connection.ConnectionAction
import ui.common.SnackbarResult

sealed interface DocumentSettingsAction {
    data class SetParkingOption(val option: ParkingOption) : DocumentSettingsAction
    data object OnOrderDisabledClick : DocumentSettingsAction
    data object SetParkingOptionDisabledClick : DocumentSettingsAction
    data object OnOrderPrintInfoIconClick : DocumentSettingsAction
    data class OnInfoMessageResult(val result: SnackbarResult) : DocumentSettingsAction
    data class SetOrderOption(val option: Setting.Order.OrderOption) : DocumentSettingsAction
    data class SetTablesMapEnabled(val enabled: Boolean) : DocumentSettingsAction
    data class SetDocumentCopyOption(val option: Setting.DocumentCopy.DocumentCopyOption) : DocumentSettingsAction
    data object SetupTablesMapDisabledClick : DocumentSettingsAction
    data object SetupTablesMap : DocumentSettingsAction
    data object SetTablesMapEnabledDisabledClick : DocumentSettingsAction
    /**
     * Wraps a ConnectionAction unchanged, so events of that other type can travel through this one
     * channel and be forwarded.
     */
    data class LorreRelSettings(val lorreRelSettingsAction: ConnectionAction) :
        DocumentSettingsAction

    data object LorreRelBlinkAnimationFinished : DocumentSettingsAction
    data class SetSecondaryVatMode(val mode: Setting.SecondaryVatMode.SecondaryVatOption) :
        DocumentSettingsAction

    data class SetRenteVelOptionEnabled(val enabled: Boolean) : DocumentSettingsAction

    data class SetOrderPrintWithoutParkingEnabled(val enabled: Boolean) : DocumentSettingsAction

    data class SetDistributionDocumentEditProhibited(val enabled: Boolean) : DocumentSettingsAction

    data object SetDistributionQuantityRestrictionOptionDisabledClick : DocumentSettingsAction

    data class SetDistributionQuantityRestrictionOption(val option: DistributionItemQtyOption) : DocumentSettingsAction

    /**
     * Carries the whole TextFieldValue, selection and composition included, not just its text,
     * under the AutomaticPrintingDelayState alias.
     */
    data class SetAutomaticPrintingDelay(val delay: AutomaticPrintingDelayState) : DocumentSettingsAction
}
