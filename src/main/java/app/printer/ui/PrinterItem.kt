/*
 * Shows one order printer as a row: a tappable name and address column, then a protocol switch. A
 * tap on the column only reports onEdit, and a switch tap only reports the chosen protocol,
 * leaving the printer itself unchanged here.
 */
package app.printer.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.printer2.Printer
import app.ui.components2.ButtonSide
import app.ui.components2.SegmentedButtons

/**
 * One order printer in the peripherals settings: its name and address, which open the address
 * editor ([onEdit]) when tapped, and the protocol it speaks (EPSON left, FISKAL_PRO right).
 */
@Composable
fun PrinterItem(
    printer: Printer,
    onEdit: () -> Unit,
    onSelectProtocol: (Printer.Protocol) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight gives the text column all the width the switch leaves, so the switch keeps
        // its size.
        Column(modifier = Modifier.weight(1f).clickable(onClick = onEdit)) {
            // Without a name, the printer number shows; with neither, the line is empty.
            Text(text = printer.name ?: printer.printerNumber?.toString().orEmpty(),
                style = LocalExtendedTypography.current.material.subtitle2)
            // Nulls are dropped before joining, so address A with port 9100 gives A:9100, a lone
            // port gives 9100, and neither gives an empty line.
            Text(text = listOfNotNull(printer.ipAddress, printer.port?.toString()).joinToString(":"),
                style = LocalExtendedTypography.current.material.body2)
        }
        // Any protocol but FISKAL_PRO marks the left button active.
        SegmentedButtons(
            leftButtonText = Printer.Protocol.EPSON.name,
            rightButtonText = Printer.Protocol.FISKAL_PRO.name,
            activeButton = if (printer.protocol == Printer.Protocol.FISKAL_PRO) ButtonSide.RIGHT else ButtonSide.LEFT,
            onButtonClick = { side ->
                onSelectProtocol(if (side == ButtonSide.RIGHT) Printer.Protocol.FISKAL_PRO else Printer.Protocol.EPSON)
            },
        )
    }
}
