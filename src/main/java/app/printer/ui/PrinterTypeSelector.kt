package app.printer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.settings.peripherals.PrinterConnectionState
import app.ui.components2.ButtonSide
import app.ui.components2.SegmentedButtons

/**
 * Picks how the receipt printer is reached: over USB (left) or through the interpreter at an IP
 * address and port (right). A pick reports the new type; the interpreter's fields start empty.
 */
@Composable
fun PrinterTypeSelector(
    modifier: Modifier?,
    printerType: PrinterConnectionState?,
    onPrinterTypeChange: (PrinterConnectionState) -> Unit,
) {
    SegmentedButtons(
        leftButtonText = stringResource(R.string.printer_type_usb),
        rightButtonText = stringResource(R.string.printer_type_interpreter),
        activeButton = if (printerType is PrinterConnectionState.Interpreter) ButtonSide.RIGHT else ButtonSide.LEFT,
        onButtonClick = { side ->
            onPrinterTypeChange(
                if (side == ButtonSide.RIGHT) PrinterConnectionState.Interpreter() else PrinterConnectionState.Usb,
            )
        },
    )
}
