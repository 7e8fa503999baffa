/*
 * Lists every event the peripherals settings screen can send to its handler: taps on disabled
 * controls, printer address, port and connection changes, a protocol choice for one printer,
 * printer edit dialog steps, and the weighing choices. The interface is sealed, so a `when` over
 * it can cover every case.
 */
package app.settings.peripherals

import sk.aldatra.kit.feature.settings.peripherals.presentation.model.WeighingInputMode
import app.printer2.Printer
import androidx.compose.ui.text.input.TextFieldValue
import config.Setting.WeighingScaleMode.WeighingScaleOption

sealed interface PeripheralsAction {
    data object OnDisabledPrinterClick : PeripheralsAction
    data object OnDisabledWeighingScaleModeClick : PeripheralsAction

    data object OnInfoMessageResult: PeripheralsAction

    data class SetPrinterIp(val ip: TextFieldValue) : PeripheralsAction

    data class SetPrinterPort(val port: TextFieldValue) : PeripheralsAction


    data class SetPrinterType(val type: PrinterConnectionState) : PeripheralsAction

    data class SetPrinterProtocol(val printer: Printer, val selectedProtocol: Printer.Protocol) : PeripheralsAction

    /**
     * These steps are nested in their own sealed interface so a handler can match all dialog
     * events as one group.
     */
    sealed interface DialogAction : PeripheralsAction {
        data class Edit(val printer: Printer) : DialogAction
        data class Confirm(val ipAddress: String) : DialogAction
        object DismissDialog : DialogAction
    }

    data class SetWeighingInputMode(val mode: WeighingInputMode) : PeripheralsAction
    data class SetWeighingScaleMode(val mode: WeighingScaleOption) : PeripheralsAction
}
