/*
 * Shows the daily closure mode panel as a single-choice group over the NorroRel options passed in,
 * gives each option its string label, and forwards the chosen option to onSelect. The caller
 * decides which entries appear and in what order, and a null selected value is passed to
 * ChoiceGroup unchanged.
 */
package settings.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.components2.ChoiceGroup
import kotlin.enums.EnumEntries
import config.Setting.NorroRel.NorroRelOption
import app.settings.presentation.subCategoryTitle
import app.settings.compose.SettingsPanel
import sk.aldatra.kit.feature.settings.R.string as Str
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

@Composable
fun NorroRelModeSettings(
    norroRelModeOptions: EnumEntries<NorroRelOption>,
    selected: NorroRelOption?,
    onSelect: (NorroRelOption) -> Unit,
) {
    SettingsPanel(subCategoryTitle(SettingsSubCategory.DAILY_CLOSURE_MODE)) {
        ChoiceGroup<NorroRelOption>(
            items = norroRelModeOptions,
            selected = selected,
            getItemLabel = {
                stringResource(
                    when (it) {
                        // This when is exhaustive, so a new NorroRelOption entry needs a label
                        // here before the code compiles.
                        NorroRelOption.AUTOMATIC -> Str.daily_closure_mode_label_automatic
                        NorroRelOption.UNREQUIRED -> Str.daily_closure_mode_label_unrequired
                        NorroRelOption.REQUIRED -> Str.daily_closure_mode_label_required
                    }
                )
            },
            onSelect = onSelect
        )
    }
}
