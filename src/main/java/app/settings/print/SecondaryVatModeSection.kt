/*
 * Shows the secondary VAT mode setting as a titled settings panel with a choice group over every
 * SecondaryVatOption, labelled through VatModeLabelResolver. Each pick is forwarded to onSelect.
 */
package app.settings.print

import androidx.compose.runtime.Composable
import app.settings.compose.SettingsPanel
import app.ui.components2.ChoiceGroup
import app.settings.presentation.subCategoryTitle
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory
import config.Setting.SecondaryVatMode.SecondaryVatOption

@Composable
fun SecondaryVatModeSection(
    selectedOption: SecondaryVatOption?,
    onSelect: (SecondaryVatOption) -> Unit
) {
    // Unlike the creation method section, this panel has no SelectableButton wrapper or
    // disabled-click handling. A null selectedOption is passed to ChoiceGroup unchanged.
    SettingsPanel(
        title =  subCategoryTitle(SettingsSubCategory.SECONDARY_VAT_MODE),
        content = {
            ChoiceGroup<SecondaryVatOption>(
                items = SecondaryVatOption.entries,
                selected = selectedOption,
                getItemLabel = { VatModeLabelResolver.resolveLabel(it) },
                onSelect = onSelect
            )
        }
    )
}
