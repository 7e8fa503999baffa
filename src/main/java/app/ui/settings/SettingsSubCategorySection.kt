/*
 * Renders the sale screen default settings panel. Its title comes from the SALE_SCREEN_DEFAULT sub
 * category, and a choice group lists every sale screen option, labels each through ChannelLabel,
 * marks the passed option as selected and forwards picks to onSelect. The caller holds the
 * selection state.
 */
package app.ui.settings

import androidx.compose.runtime.Composable
import app.settings.compose.SettingsPanel
import app.settings.presentation.subCategoryTitle
import app.ui.components2.ChoiceGroup
import config.Setting
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

/** Settings sub category selection */
@Composable
fun SettingsSubCategorySection(
    option: Setting.SaleScreenDefault.SaleScreenOption,
    onSelect: (Setting.SaleScreenDefault.SaleScreenOption) -> Unit,
) {
    SettingsPanel(
        title = subCategoryTitle(SettingsSubCategory.SALE_SCREEN_DEFAULT),
        content = {
            ChoiceGroup(
                items = Setting.SaleScreenDefault.SaleScreenOption.entries,
                selected = option,
                getItemLabel = { ChannelLabel.resolveLabel(it) },
                onSelect = onSelect,
            )
        },
    )
}
