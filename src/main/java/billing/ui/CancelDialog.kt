/*
 * Lays out one row with a secondary cancel button at the start and caller-supplied content at the
 * end. A weighted spacer between them takes the leftover width. Both rows space their children by
 * the theme's small spacing.
 */
package billing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.buttons.SecondaryButton
import app.dimens.LocalSpacing

@Composable
fun showCancelDialog(
    onCancelClick: () -> Unit,
    cancelButtonText: String,
    modifier: Modifier,
    content: @Composable (RowScope.() -> Unit),
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SecondaryButton(onCancelClick, null, cancelButtonText, false)
        // Pushes the remaining content to the end of the row.
        Spacer(Modifier.weight(1f, fill = true))
        // The inner row top-aligns the content items among themselves, while the outer row centers
        // the whole group vertically.
        Row(
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
            verticalAlignment = Alignment.Top,
        ) {
            // Content runs in the inner row's RowScope, so any weight modifiers it uses apply
            // within that inner row.
            content()
        }
    }
}
