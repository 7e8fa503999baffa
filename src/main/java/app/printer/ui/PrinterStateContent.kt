/*
 * Renders the printer part of the peripherals settings from a PeripheralsSettingsUiState and turns
 * every user change into a PeripheralsAction sent to onAction. Nothing is stored here, so changed
 * values reach the screen only through a new state.
 */
package app.printer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.settings.peripherals.PeripheralsAction
import app.settings.peripherals.PeripheralsSettingsUiState
import app.settings.peripherals.PrinterConnectionState.Interpreter as PrinterEndpointSettings

object PrinterStateContent {

    /** Entry composable that routes printer settings UI into the type selector and the IP/port panel. */
    @Composable
    fun PrinterStateScreen(
        state: PeripheralsSettingsUiState,
        onAction: (PeripheralsAction) -> Unit,
    ) {
        val printerType = state.printerType
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top) {
            // On a POS device the type selector is left out, so the printer type cannot be changed
            // from this screen.
            if (!state.isPosDevice) {
                PrinterTypeSelector(
                    null,
                    printerType = printerType,
                    onPrinterTypeChange = { nextType ->
                        onAction(PeripheralsAction.SetPrinterType(nextType))
                    },
                )
            }

            // as? yields null for any type other than the Interpreter endpoint kind, including a
            // null printerType, and then only the selector, if any, is shown.
            val endpoint = printerType as? PrinterEndpointSettings
            if (endpoint != null) {
                // Each edit is wrapped unchanged as SetPrinterIp or SetPrinterPort, and the panel
                // keeps no copy of the values.
                PrinterPanel.PrinterPanelContent(
                    printerIp = endpoint.printerIp,
                    ipEnabled = endpoint.printerIpEnabled,
                    printerPort = endpoint.printerPort,
                    portEnabled = endpoint.printerPortEnabled,
                    onIpChange = { updatedIp ->
                        onAction(PeripheralsAction.SetPrinterIp(updatedIp))
                    },
                    onPortChange = { updatedPort ->
                        onAction(PeripheralsAction.SetPrinterPort(updatedPort))
                    },
                )
            }
        }
    }
}
