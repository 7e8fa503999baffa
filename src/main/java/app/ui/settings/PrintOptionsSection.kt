package app.ui.settings

import androidx.compose.runtime.Composable
import app.ui.components2.ChoiceGroup
import app.ui.selectable.SelectableButton
import config.Setting

/** Print options selection section with disabled state handling */
@Composable
fun PrintOptionsSection(
    option: Setting.Order.OrderOption?,
    enabled: Boolean,
    onSelect: (Setting.Order.OrderOption) -> Unit,
    onDisabledClick: () -> Unit,
) {
    // While not enabled, onDisabledClick becomes the overlay's click handler.
    SelectableButton(
        enabled = enabled,
        onDisabledClick = onDisabledClick,
    ) {
        // Every OrderOption is offered, in declaration order.
        ChoiceGroup<Setting.Order.OrderOption>(
            items = Setting.Order.OrderOption.entries,
            selected = option,
            getItemLabel = { PrintOptionLabel.resolveLabel(it) },
            onSelect = onSelect,
        )
    }
}
