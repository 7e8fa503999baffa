/*
 * Splits the scaffold body into a main pane holding the slot column and a side pane holding the
 * trailing slot, separated by a divider. The scaffold's padding is applied first, and medium
 * spacing is added inside it. The panes are spaced by the same medium value.
 */
package sale.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import app.panes.MainPane
import ui.dividers.Divider as PaneDivider
import app.panes.SidePane

@Composable
internal fun ScaffoldContent(
    padding: PaddingValues,
    headerSlot: (@Composable () -> Unit)?,
    footerSlot: (@Composable () -> Unit)?,
    contentSlot: (@Composable (Modifier) -> Unit),
    actionSlot: (@Composable (Modifier) -> Unit),
    fabSlot: (@Composable (Modifier) -> Unit),
    trailingSlot: (@Composable (Modifier) -> Unit),
) {
    // Padding order matters: the outer padding applies the scaffold insets, then the inner one
    // adds spacing within them.
    Row(
        modifier = Modifier
            .padding(padding)
            .padding(LocalSpacing.current.medium),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
    ) {
        MainPane {
            // The header, footer, content, action and FAB slots are forwarded positionally in the
            // order ColumnSlotsContent declares them.
            ColumnSlotsContent(
                headerSlot,
                footerSlot,
                contentSlot,
                actionSlot,
                fabSlot
            )
        }
        PaneDivider()
        SidePane {
            // Only the trailing slot goes to the side pane.
            SingleSlotContent(slot = trailingSlot)
        }
    }
}
