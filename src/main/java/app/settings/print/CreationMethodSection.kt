/*
 * Shows the document creation method setting as a titled settings panel holding a choice group
 * over every ParkingOption, labelled by CreationMethodLabelResolver. The composable keeps no
 * state, so the caller must supply the current selection and react to onSelect.
 */
package app.settings.print

import androidx.compose.runtime.Composable
import app.settings.compose.SettingsPanel
import app.ui.components2.ChoiceGroup
import app.ui.selectable.SelectableButton
import app.settings.presentation.subCategoryTitle
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory
import config.Setting.Parking.ParkingOption

@Composable
fun CreationMethodSection(
    selectedOption: ParkingOption?,
    enabled: Boolean,
    onSelect: (ParkingOption) -> Unit,
    onDisabledClick: () -> Unit
) {
    // As in ChangeOptionSection, the inner SelectableButton receives !enabled together with
    // onDisabledClick, so enabled = true from the caller yields enabled = false on the wrapper.
    SettingsPanel(
        title =  subCategoryTitle(SettingsSubCategory.DOCUMENT_CREATION_METHOD),
        content = {
            SelectableButton(
                enabled = !enabled,
                onDisabledClick = onDisabledClick
            ) {
                // selectedOption may be null, and it is passed through unchanged. The explicit
                // type argument fixes the item type to ParkingOption.
                ChoiceGroup<ParkingOption>(
                    items = ParkingOption.entries,
                    selected = selectedOption,
                    getItemLabel = { CreationMethodLabelResolver.resolveLabel(it) },
                    onSelect = onSelect
                )
            }
        }
    )
}
