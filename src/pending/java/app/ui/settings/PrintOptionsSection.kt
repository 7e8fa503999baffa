package app.ui.settings

import androidx.compose.runtime.Composable
import app.ui.components2.ChoiceGroup
import config.Setting

/** Print options selection section with disabled state handling */
@Composable
fun PrintOptionsSection(
    option: Setting.Order.OrderOption,
    enabled: Boolean,
    onSelect: (Setting.Order.OrderOption) -> Unit,
    onDisabledClick: () -> Unit,
) {
    // isDisabled is the inverse of enabled, and onDisabledClick becomes the overlay's click
    // handler.
    DefaultSettingsSectionWithDisabledOverlay(
        onClick = onDisabledClick,
        isDisabled = enabled.not(),
    ) {
        // Every OrderOption is offered, in declaration order.
        ChoiceGroup(
            options = Setting.Order.OrderOption.entries,
            selected = option,
            label = { PrintOptionLabel.resolveLabel(it) },
            onSelect = onSelect,
        )
    }
}
