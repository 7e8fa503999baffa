/*
 * Gives the single slot a weight-1 modifier, so it fills the enclosing row's remaining space.
 */
package sale.overview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun RowScope.SingleSlotContent(
    slot: (@Composable (Modifier) -> Unit),
) {
    slot(
        Modifier.Companion.weight(1f, fill = true),
    )
}
