/*
 * Turns the current setting values into one DocumentSettingsUiState and derives from a few inputs
 * which switches and buttons are enabled. It keeps no state, so one instance can be reused.
 * DocumentSettingsVmDelegateImpl calls invoke once per combined emission and passes its arguments
 * by position.
 */
package app.settings.document

import androidx.compose.ui.text.input.TextFieldValue as AutomaticPrintingDelayState
import app.settings3.isLocalOrRemoteServer
import app.settings3.isRemoteServer
import config.Setting
import config.Setting.DistributionItemQtyCorrection.DistributionItemQtyOption
import config.Setting.MobileWaiter.MobileWaiterOption
import config.Setting.Parking.ParkingOption
import connection.ConnectionUiState
import ui.infomessage.InfoMessageUiState

class DocumentSettingsStateCombiner {

    /**
     * Most inputs are copied into the result unchanged. Only the four enabled flags and
     * selectedOrderOption are computed.
     */
    suspend operator fun invoke(
        isPrintInfoSeen: Boolean,
        parkingOption: ParkingOption,
        lorreRelOption: MobileWaiterOption,
        isLorreRelAnimating: Boolean,
        distributionItemQtyOption: DistributionItemQtyOption,
        orderPrintInfoEnabled: Boolean,
        infoMessage: InfoMessageUiState?,
        orderOptionToPrint: Setting.Order.OrderOption?,
        orderPrintWithoutParkingEnabled: Boolean,
        renteVelOptionEnabled: Boolean,
        secondaryVatMode: Setting.SecondaryVatMode.SecondaryVatOption,
        lorreRelSettingsState: ConnectionUiState,
        tablesMapEnabled: Boolean,
        documentCopyOption: Setting.DocumentCopy.DocumentCopyOption,
        automaticPrintingDelay: AutomaticPrintingDelayState,
    ): DocumentSettingsUiState {
        // True only when isPrintInfoSeen holds and lorreRelOption is neither local nor remote
        // server. For example, isPrintInfoSeen = true with a remote server option gives false.
        val distributionDocumentEditProhibited = !lorreRelOption.isLocalOrRemoteServer() && isPrintInfoSeen

        // With any parkingOption other than ON_TABLE, the checkbox is disabled whatever
        // isLorreRelAnimating says.
        val tablesMapEnabledIsEnabled = isLorreRelAnimating && parkingOption == ParkingOption.ON_TABLE

        val parkingOptionSwitchIsEnabled = isPrintInfoSeen && parkingOption == ParkingOption.ON_TABLE

        // Needs all four conditions, so it is false for a remote server even when the checkbox and
        // the parking switch are enabled.
        val performTablesMapSetupButtonIsEnabled =
            isLorreRelAnimating &&
                    !lorreRelOption.isRemoteServer() &&
                    isPrintInfoSeen &&
                    parkingOption == ParkingOption.ON_TABLE

        // A remote server selects null. Any other mode passes orderOptionToPrint through, and that
        // value may itself be null.
        val orderPrintWithoutParkingOptionsOptionToPrint = when {
            lorreRelOption.isRemoteServer() -> null
            else -> orderOptionToPrint
        }

        val lorreRelSettingsNotRemoteServer = !lorreRelOption.isRemoteServer()

        // navigateToLorreRelSettings is not set here; the delegate copies it in afterwards from
        // isLoading.
        return DocumentSettingsUiState(
            infoMessageUiState = infoMessage,
            selectedParkingOption = parkingOption,
            selectedSecondaryVatMode = secondaryVatMode,
            switchTablesMapCheckboxEnabled = tablesMapEnabledIsEnabled,
            switchParkingOptionEnabled = parkingOptionSwitchIsEnabled,
            tablesMapSetupEnabled = performTablesMapSetupButtonIsEnabled,
            distributionDocumentEditProhibited = distributionDocumentEditProhibited,
            selectedDistributionQuantityRestrictionOption = distributionItemQtyOption,
            switchOrderOptionEnabled = orderPrintInfoEnabled,
            selectedOrderOption = orderPrintWithoutParkingOptionsOptionToPrint,
            orderPrintWithoutParkingEnabled = orderPrintWithoutParkingEnabled,
            renteVelOptionEnabled = renteVelOptionEnabled,
            lorreRelSettingsUiState = lorreRelSettingsState,
            tablesMapEnabled = tablesMapEnabled,
            selectedDocumentCopyOption = documentCopyOption,
            automaticPrintingDelay = automaticPrintingDelay,
        )
    }
}
