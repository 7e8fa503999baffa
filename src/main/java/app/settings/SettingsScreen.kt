/*
 * Renders the closure and payment settings as a lazy list of three items: the daily-closure mode
 * picker, a drawer accumulation switch and the automatic drawer withdrawal options. It reads only
 * the given state and reports every change through onAction as a SettingsAction. The screen
 * therefore keeps no state of its own and shows a new value only after the caller updates state.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalSpacing
import settings.compose.AutomaticDrawerWithdrawalOptions
import settings.compose.NorroRelModeSettings
import app.settings.compose.SettingsPanel
import app.settings.compose.SwitchItem
import app.settings.presentation.subCategoryTitle
import app.ui.deviceinfo.fillScreen
import config.Setting
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

@Composable
fun renderSettingsScreen(
    state: ClosuresPaymentsSettingsUiState,
    onAction: (SettingsAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Items fill the screen and are separated by the small spacing from LocalSpacing.
    LazyColumn(
        modifier = modifier.fillScreen(),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
    ) {
        /* Daily closure mode configuration */
        item {
            // Offers every NorroRelOption entry, in declaration order.
            NorroRelModeSettings(
                norroRelModeOptions = Setting.NorroRel.NorroRelOption.entries,
                selected = state.selectedNorroRelMode,
                onSelect = { onAction(SettingsAction.SetNorroRelMode(it)) },
            )
        }

        // The switch shows state.drawerAccumulationEnabled and sends the requested value; it does
        // not flip on its own until state changes.
        item {
            SettingsPanel(
                title = subCategoryTitle(SettingsSubCategory.DRAWER_ACCUMULATION_ENABLED),
                content = {
                    SwitchItem(
                        checked = state.drawerAccumulationEnabled,
                        label = stringResource(R.string.label_accumulate_drawer_after_payment),
                        onCheckedChange = { enabled ->
                            onAction(SettingsAction.SetDrawerAccumulationEnabled(enabled))
                        },
                    )
                },
            )
        }

        // Each check change sends one option with its new enabled flag, so the handler updates
        // options one at a time rather than replacing the whole selection.
        item {
            AutomaticDrawerWithdrawalOptions(
                selectedAutomaticDrawerWithdrawalEnabledOptions = state.selectedAutomaticDrawerWithdrawalEnabledOptions,
                onCheck = { option, enabled ->
                    onAction(SettingsAction.SetAutomaticDrawerOptionEnabled(option, enabled))
                },
            )
        }
    }
}
