/*
 * Holds the UI state for the document settings screens as read-only properties. Composables read
 * it and send actions instead of changing it, so any change needs a new instance, for example one
 * made with copy.
 */
package app.settings.document

import androidx.compose.ui.text.input.TextFieldValue
import ui.infomessage.InfoMessageUiState
import config.Setting
import connection.ConnectionUiState

/**
 * A state built with defaults has its nullable options and infoMessageUiState null, every flag
 * false, the restriction option NO_RESTRICTIONS, the copy option NO_PRINT and an empty delay
 * field. Setting distributionDocumentEditProhibited to true disables the restriction choice in
 * DistributionSection.
 */
data class DocumentSettingsUiState(
    val infoMessageUiState: InfoMessageUiState? = null,
    val selectedParkingOption: Setting.Parking.ParkingOption? = null,
    val selectedSecondaryVatMode: Setting.SecondaryVatMode.SecondaryVatOption? = null,
    val tablesMapEnabled: Boolean = false,
    val switchTablesMapCheckboxEnabled: Boolean = false,
    val tablesMapSetupEnabled: Boolean = false,
    val switchParkingOptionEnabled: Boolean = false,
    val selectedDistributionQuantityRestrictionOption: Setting.DistributionItemQtyCorrection.DistributionItemQtyOption = Setting.DistributionItemQtyCorrection.DistributionItemQtyOption.NO_RESTRICTIONS,
    val distributionDocumentEditProhibited: Boolean = false,
    val selectedOrderOption: Setting.Order.OrderOption? = null,
    val switchOrderOptionEnabled: Boolean = false,
    val orderPrintWithoutParkingEnabled: Boolean = false,
    val renteVelOptionEnabled: Boolean = false,
    val lorreRelSettingsUiState: ConnectionUiState = ConnectionUiState(),
    val navigateToLorreRelSettings: Boolean = false,
    val selectedDocumentCopyOption: Setting.DocumentCopy.DocumentCopyOption = Setting.DocumentCopy.DocumentCopyOption.NO_PRINT,
    val automaticPrintingDelay: TextFieldValue = TextFieldValue()
)
