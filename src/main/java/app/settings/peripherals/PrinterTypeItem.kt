/*
 * Puts the printer state screen in a settings panel titled for the printer-type subcategory. It
 * passes the whole UI state in and sends the screen's actions straight to onEvent. It runs inside
 * a lazy list item.
 */
package app.settings.peripherals

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory
import app.printer.ui.PrinterStateContent.PrinterStateScreen
import app.settings.compose.SettingsPanel
import app.settings.presentation.subCategoryTitle

@Composable
fun LazyItemScope.PrinterTypeItem(
    state: PeripheralsSettingsUiState,
    onEvent: (PeripheralsAction) -> Unit
){
    SettingsPanel(
       title = subCategoryTitle(SettingsSubCategory.PRINTER_TYPE)
    ) {
        PrinterStateScreen(
            state = state,
            onAction = onEvent,
        )
    }
}
