/*
 * Wraps SwitchRowContent in a settings panel and passes state and onAction through unchanged.
 */
package app.settings.document

import app.settings.compose.SettingsPanel
import app.settings.presentation.subCategoryTitle
import androidx.compose.runtime.Composable
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

@Composable
fun RenteVelSettingsContent(
    state: DocumentSettingsUiState,
    onAction: (DocumentSettingsAction) -> Unit
) {
    // The panel title comes from the PRELIMINARY_BILL subcategory, not from a fixed string.
    SettingsPanel(
        title = subCategoryTitle(SettingsSubCategory.PRELIMINARY_BILL),
        content = {
            SwitchRowContent(state, onAction)
        }
    )
}
