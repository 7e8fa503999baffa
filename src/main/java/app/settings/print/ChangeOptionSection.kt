/*
 * Renders a choice group listing every distribution item quantity option, each labelled by
 * EditOptionLabelResolver. The group sits inside a SelectableButton, and the chosen option goes
 * straight to onSelect. Unlike the sibling sections, there is no titled SettingsPanel around it.
 */
package app.settings.print

import androidx.compose.runtime.Composable
import app.ui.components2.ChoiceGroup
import app.ui.selectable.SelectableButton
import config.Setting
import config.Setting.DistributionItemQtyCorrection.DistributionItemQtyOption

@Composable
fun ChangeOptionSection(
    selectedOption: Setting.DistributionItemQtyCorrection.DistributionItemQtyOption,
    enabled: Boolean,
    onDisableClick: () -> Unit,
    onSelect: (Setting.DistributionItemQtyCorrection.DistributionItemQtyOption) -> Unit
) {
    // The wrapper gets the negation of enabled along with onDisableClick, so a caller passing
    // enabled = true hands SelectableButton enabled = false.
    SelectableButton(
        enabled = !enabled,
        onDisabledClick = onDisableClick
    ) {
        ChoiceGroup(
            items = DistributionItemQtyOption.entries,
            selected = selectedOption,
            getItemLabel = { EditOptionLabelResolver.resolveLabel(it) },
            onSelect = onSelect
        )
    }
}
