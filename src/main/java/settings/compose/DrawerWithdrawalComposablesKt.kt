/*
 * Renders a settings panel with one selectable row for each automatic drawer withdrawal option,
 * and marks a row as selected when its option is in the given set. The outer composable walks all
 * enum entries and hands each one to the private row composable. No selection state is kept here:
 * a tap reports the option and the inverted checked value through onCheck, so the caller must
 * update the set before the indicator changes.
 */
package settings.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import config.Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption
import app.settings.presentation.subCategoryTitle
import app.settings.compose.SettingsPanel
import sk.aldatra.kit.feature.settings.R.string as Str
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

/**
 * Each row's state comes only from whether its option is in the set, so any number of options can
 * be selected together, and an empty set shows every row unselected.
 */
@Composable
internal fun AutomaticDrawerWithdrawalOptions(
    selectedAutomaticDrawerWithdrawalEnabledOptions: Set<AutomaticDrawerWithdrawalOption>,
    onCheck: (AutomaticDrawerWithdrawalOption, Boolean) -> Unit,
) {
    SettingsPanel(subCategoryTitle(SettingsSubCategory.AUTOMATIC_DRAWER_WITHDRAWAL_OPTIONS)) {
        Column(
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows follow the enum's declaration order. A new entry therefore adds a row, and it
            // also needs a branch in OptionRow's label mapping, because that when is used as an
            // expression and must be exhaustive to compile.
            AutomaticDrawerWithdrawalOption.entries.forEach { option ->
                OptionRow(
                    option = option,
                    checked = selectedAutomaticDrawerWithdrawalEnabledOptions.contains(option),
                    onCheck = onCheck
                )
            }
        }
    }
}

@Composable
private fun OptionRow(
    option: AutomaticDrawerWithdrawalOption,
    checked: Boolean,
    onCheck: (AutomaticDrawerWithdrawalOption, Boolean) -> Unit,
) {
    val paddings = LocalSpacing.current
    // A selected row calls onCheck(option, false) when tapped, and an unselected row calls
    // onCheck(option, true). Padding comes after clickable, so the vertical padding lies inside
    // the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCheck(option, !checked) }
            .padding(vertical = paddings.extraSmall),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(paddings.small)
    ) {
        // The whole row handles the click, so the radio button itself has no handler.
        RadioButton(
            selected = checked,
            onClick = null,
            colors = RadioButtonDefaults.colors(selectedColor = LocalExtendedColors.current.material.secondary),
        )
        Text(
            text = stringResource(
                when (option) {
                    AutomaticDrawerWithdrawalOption.CASH ->
                        Str.automatic_drawer_withdrawal_enabled_option_label_cash
                    AutomaticDrawerWithdrawalOption.CARDS ->
                        Str.automatic_drawer_withdrawal_enabled_option_label_cards
                    AutomaticDrawerWithdrawalOption.VOUCHERS ->
                        Str.automatic_drawer_withdrawal_enabled_option_label_vouchers
                }),
        )
    }
}
