/*
 * Builds the distribution settings panel from an edit-prohibited toggle and a quantity-restriction
 * choice, and sends each change as a DocumentSettingsAction to onEvent. It keeps no state of its
 * own. The choice's enabled flag comes from the toggle's value in state, so the screen only
 * changes once whoever handles onEvent supplies a new state.
 */
package app.settings.document

import app.settings.compose.SettingsPanel
import app.settings.presentation.subCategoryTitle
import app.settings.print.ChangeOptionSection
import app.settings.print.EditProhibitedSection
import androidx.compose.runtime.Composable
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

@Composable
fun DistributionSection(
    state: DocumentSettingsUiState,
    onEvent: (DocumentSettingsAction) -> Unit
) {
    // A true distributionDocumentEditProhibited makes isCheckboxEnabled false, so the restriction
    // choice is passed enabled = false, and a false value gives enabled = true.
    SettingsPanel(
        title = subCategoryTitle(SettingsSubCategory.DISTRIBUTION),
        content = {
            val distributionDocumentEditProhibited = state.distributionDocumentEditProhibited
            val isCheckboxEnabled = !state.distributionDocumentEditProhibited

            EditProhibitedSection(distributionDocumentEditProhibited) {
                // The callback argument is the toggle's new value, sent as the enabled flag.
                onEvent(DocumentSettingsAction.SetDistributionDocumentEditProhibited(enabled = it))
            }

            ChangeOptionSection(
                selectedOption = state.selectedDistributionQuantityRestrictionOption,
                enabled = isCheckboxEnabled,
                onDisableClick = {
                    onEvent(DocumentSettingsAction.SetDistributionQuantityRestrictionOptionDisabledClick)
                },
                onSelect = { option ->
                    onEvent(DocumentSettingsAction.SetDistributionQuantityRestrictionOption(option))
                }
            )
        }
    )
}
