/*
 * Lays out the main pane's column from top to bottom: an optional header, an optional footer, a
 * content area, an action area, a divider and a FAB area. All of them are spaced by the medium
 * spacing.
 */
package sale.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import androidx.compose.material.Divider as AppDivider

@Composable
internal fun RowScope.ColumnSlotsContent(
    headerSlot: (@Composable () -> Unit)?,
    footerSlot: (@Composable () -> Unit)?,
    contentSlot: @Composable (Modifier) -> Unit,
    actionSlot: @Composable (Modifier) -> Unit,
    fabSlot: @Composable (Modifier) -> Unit,
) {
    // The weight takes the Row's leftover width, which is why this is a RowScope extension that
    // must be called inside a Row.
    Column(
        modifier = Modifier
            .weight(1f, fill = true)
            .padding(LocalSpacing.current.medium),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
    ) {
        // Optional slots are each followed by a divider
        if (headerSlot != null) {
            headerSlot()
            AppDivider()
        }
        if (footerSlot != null) {
            footerSlot()
            AppDivider()
        }
        // Content gets weight 1f, so it fills the height left after the header, footer, action and
        // FAB slots take their natural size.
        contentSlot(
            Modifier
                .weight(1f, fill = true)
                .fillMaxWidth(1f),
        )
        actionSlot(
            Modifier.padding(LocalSpacing.current.medium),
        )
        // This divider is always drawn between the action slot and the FAB slot, even when no
        // header or footer is present.
        AppDivider()
        fabSlot(
            Modifier.fillMaxWidth(1f),
        )
    }
}
