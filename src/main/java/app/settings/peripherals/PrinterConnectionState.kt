/*
 * Describes how the settings screen reaches the printer: over USB with no address fields, or
 * through an interpreter with IP and port text values.
 */
package app.settings.peripherals

import androidx.compose.ui.text.input.TextFieldValue

sealed interface PrinterConnectionState {

    data object Usb : PrinterConnectionState

    /**
     * Both enabled flags default to true; the delegate sets them to false when isTestMode is true.
     */
    data class Interpreter(
        val printerIp: TextFieldValue = TextFieldValue(),
        val printerPort: TextFieldValue = TextFieldValue(),
        val printerIpEnabled: Boolean = true,
        val printerPortEnabled: Boolean = true,
    ) : PrinterConnectionState
}
