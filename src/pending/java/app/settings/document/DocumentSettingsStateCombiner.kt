package app.settings.document

import app.printing.AutomaticPrintingDelayState
import app.settings3.isLocalOrRemoteServer
import app.settings3.isRemoteServer
import config.Setting
import connection.ConnectionUiState
import ui.infomessage.InfoMessageUiState

/**
 * Pure mapping from the separate settings values to one DocumentSettingsUiState. It keeps no
 * state, so one instance can serve every emission.
 */
class DocumentSettingsStateCombiner {

    suspend operator fun invoke(
        isPrintInfoSeen: Boolean,
        parkingOption: ParkingOption,
        lorreRelOption: LorreRelOption,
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
        // Editing is prohibited only when print info has been seen and the mobile waiter option is
        // neither local nor remote server.
        val distributionDocumentEditProhibited = !lorreRelOption.isLocalOrRemoteServer && isPrintInfoSeen

        // Enabled only while the mobile waiter flag is set and parking is ON_TABLE. Any other
        // parking option disables the toggle.
        val tablesMapEnabledIsEnabled = isLorreRelAnimating && parkingOption == ParkingOption.ON_TABLE

        val parkingOptionSwitchIsEnabled = isPrintInfoSeen && parkingOption == ParkingOption.ON_TABLE

        // All four conditions must hold. A remote server disables setup even when parking is
        // ON_TABLE.
        val performTablesMapSetupButtonIsEnabled =
            isLorreRelAnimating &&
                    !lorreRelOption.isRemoteServer &&
                    isPrintInfoSeen &&
                    parkingOption == ParkingOption.ON_TABLE

        // With a remote server, the state carries null here instead of the stored order option.
        val orderPrintWithoutParkingOptionsOptionToPrint = when {
            lorreRelOption.isRemoteServer -> null
            else -> orderOptionToPrint
        }

        // Tables-map visibility depends only on not being a remote server. Whether it is enabled
        // is decided separately above.
        val lorreRelSettingsNotRemoteServer = !lorreRelOption.isRemoteServer

        return DocumentSettingsUiState(
            infoMessage = infoMessage,
            parkingOption = parkingOption,
            secondaryVatMode = secondaryVatMode,
            tablesMapEnabledIsEnabled = tablesMapEnabledIsEnabled,
            parkingOptionSwitchIsEnabled = parkingOptionSwitchIsEnabled,
            performTablesMapSetupButtonIsEnabled = performTablesMapSetupButtonIsEnabled,
            distributionDocumentEditProhibited = distributionDocumentEditProhibited,
            distributionQuantityRestrictionOption = distributionItemQtyOption,
            orderPrintInfoVisible = orderPrintInfoEnabled,
            orderOptionToPrint = orderPrintWithoutParkingOptionsOptionToPrint,
            tablesMapVisible = lorreRelSettingsNotRemoteServer,
            orderPrintWithoutParkingEnabled = orderPrintWithoutParkingEnabled,
            renteVelOptionEnabled = renteVelOptionEnabled,
            lorreRelSettingsState = lorreRelSettingsState,
            tablesMapEnabled = tablesMapEnabled,
            documentCopyOption = documentCopyOption,
            automaticPrintingDelay = automaticPrintingDelay,
        )
    }
}
