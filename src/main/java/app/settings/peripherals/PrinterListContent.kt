/*
 * Draws one row per printer in the UI state, stacked from the top, and turns each row's edit and
 * protocol callbacks into PeripheralsAction events passed to onEvent. The row only reports events
 * and does not change state itself.
 */
package app.settings.peripherals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.printer.ui.PrinterItem
import app.ui.selectable.SelectableButton

@Composable
fun PrinterListContent(
    state: PeripheralsSettingsUiState,
    onEvent: (PeripheralsAction) -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        state.printers.forEach { printer ->
            SelectableButton(
                enabled = !state.editPrinterEnabled,
                onDisabledClick = { onEvent(PeripheralsAction.OnDisabledPrinterClick) },
            ) {
                PrinterItem(
                    printer = printer,
                    onEdit = { onEvent(PeripheralsAction.DialogAction.Edit(printer)) },
                    onSelectProtocol = { protocol ->
                        onEvent(
                            PeripheralsAction.SetPrinterProtocol(
                                printer = printer,
                                selectedProtocol = protocol
                            )
                        )
                    }
                )
            }
        }
    }
}
