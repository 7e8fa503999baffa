/*
 * Builds the scale settings panel for a lazy list. The top group chooses between manual weight
 * entry and automatic scale reading, and below it sits a group that chooses the scale mode. Every
 * choice goes to onEvent as an action and is not stored here, so the shown selection follows the
 * state passed back in. The scale mode group is turned off while automatic reading is chosen.
 */
package app.settings.peripherals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import sk.aldatra.kit.feature.settings.R
import sk.aldatra.kit.feature.settings.peripherals.presentation.model.WeighingInputMode
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory
import app.settings.compose.SettingsPanel
import app.settings.presentation.subCategoryTitle
import app.ui.components2.ChoiceGroup
import app.ui.selectable.SelectableButton
import config.Setting.WeighingScaleMode.WeighingScaleOption

@Composable
fun LazyItemScope.ScaleSettingsItem(
    state: PeripheralsSettingsUiState,
    onEvent: (PeripheralsAction) -> Unit
) {
    SettingsPanel(
        title = subCategoryTitle(SettingsSubCategory.SCALE)
    ) {
        ChoiceGroup<WeighingInputMode>(
            items = WeighingInputMode.entries,
            selected = state.weighingInputMode,
            getItemLabel = { mode ->
                when (mode) {
                    WeighingInputMode.MANUAL_INPUT ->
                        stringResource(R.string.app_settings_scale_input_mode_manual)

                    WeighingInputMode.AUTOMATIC_SCALE_READ ->
                        stringResource(R.string.app_settings_scale_input_mode_automatic)
                }
            },
            onSelect = { mode ->
                onEvent(PeripheralsAction.SetWeighingInputMode(mode))
            }
        )

        SelectableButton(
            enabled = state.weighingInputMode != WeighingInputMode.AUTOMATIC_SCALE_READ,
            onDisabledClick = { onEvent(PeripheralsAction.OnDisabledWeighingScaleModeClick) },
        ) {
            Column(
                modifier = Modifier.padding(all = LocalSpacing.current.small),
                verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.mediumSmall),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.app_settings_scale_mode_title),
                    style = LocalExtendedTypography.current.material.subtitle2
                )
                ChoiceGroup<WeighingScaleOption>(
                    items = WeighingScaleOption.entries,
                    selected = state.weighingScaleMode,
                    getItemLabel = { option ->
                        when (option) {
                            // As in the input mode group above, each WeighingScaleOption constant
                            // needs a label here.
                            WeighingScaleOption.CAS ->
                                stringResource(R.string.app_settings_scale_mode_cas)

                            WeighingScaleOption.TELPO ->
                                stringResource(R.string.app_settings_scale_mode_telpo)
                        }
                    },
                    onSelect = { mode ->
                        onEvent(PeripheralsAction.SetWeighingScaleMode(mode))
                    }
                )
            }
        }
    }
}
