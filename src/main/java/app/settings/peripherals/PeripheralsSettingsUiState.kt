/*
 * Immutable snapshot of what PeripheralsSettingsScreen draws. The defaults describe an empty, idle
 * page, and any change means copying the object with new values.
 */
package app.settings.peripherals

import app.printer2.Printer
import sk.aldatra.kit.feature.settings.peripherals.presentation.model.WeighingInputMode
import config.Setting
import ui.infomessage.InfoMessageUiState

data class PeripheralsSettingsUiState(
    val infoMessageUiState: InfoMessageUiState? = null,
    val isPosDevice: Boolean = false,
    val printerType: PrinterConnectionState? = null,
    val printers: List<Printer> = emptyList(),
    val editPrinterEnabled: Boolean = false,
    val currentlyEditedPrinterIp: Printer? = null,
    val isLoading: Boolean = false,
    val weighingInputMode: WeighingInputMode? = null,
    val weighingScaleMode: Setting.WeighingScaleMode.WeighingScaleOption? = null,
)
