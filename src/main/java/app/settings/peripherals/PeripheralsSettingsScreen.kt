/*
 * Draws the peripherals settings page from a PeripheralsSettingsUiState and keeps no state of its
 * own, passing user interactions up to onEvent as PeripheralsAction values. The list holds the
 * scale item, the printer-type item, then the printers panel. The result dialog, the loading
 * Toolbar and the IP edit dialog are drawn after the list.
 */
package app.settings.peripherals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory
import app.settings.compose.SettingsPanel
import app.settings.presentation.subCategoryTitle
import app.ui.deviceinfo.fillScreen
import app.ui.result.showResultDialog
import app.printer.ui.PrinterDialog.PrinterDialogContent
import app.ui.components3.Toolbar
import app.dimens.LocalSpacing

@Composable
fun PeripheralsSettingsScreen(
    state: PeripheralsSettingsUiState,
    onEvent: (PeripheralsAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier.fillScreen(),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
    ) {

        item {
            ScaleSettingsItem(state, onEvent)
        }

        item {
            PrinterTypeItem(state, onEvent)
        }

        // With no printers the whole panel is left out, so no empty titled section appears.
        if (state.printers.isNotEmpty()) {
            item {
                SettingsPanel(title = subCategoryTitle(SettingsSubCategory.PRINTERS)) {
                    PrinterListContent(state, onEvent)
                }
            }
        }
    }

    // Closing the result dialog is reported back as OnInfoMessageResult.
    showResultDialog(state.infoMessageUiState) {
        onEvent(PeripheralsAction.OnInfoMessageResult)
    }

    if (state.isLoading) {
        Toolbar()
    }

    // A non-null printer opens the IP dialog. Dismissing or confirming only sends an action, so
    // the dialog stays open until the state clears this field.
    state.currentlyEditedPrinterIp?.let {
        PrinterDialogContent(
            printer = it,
            onDismiss = {
                onEvent(PeripheralsAction.DialogAction.DismissDialog)
            },
            onConfirm = { ip ->
                onEvent(PeripheralsAction.DialogAction.Confirm(ip))
            },
        )
    }
}
