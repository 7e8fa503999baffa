/*
 * Draws one full-width clickable table row as a pill shape with a thin neutral border and a fill
 * that shows its state. Border width and colors come from theme composition locals, and the row
 * has no content or height of its own, so the caller's modifier must give it one.
 */
package sale.table

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors

@Composable
fun ClickableTableRow(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    isHighlighted: Boolean = false,
    onTableClick: () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .border(
                LocalBorders.current.small,
                LocalExtendedColors.current.neutral50,
                CircleShape
            )
            .background(
                when {
                    // Selection outranks highlight, so a row both selected and highlighted shows
                    // the success fill.
                    isSelected -> LocalExtendedColors.current.success
                    isHighlighted -> LocalExtendedColors.current.caution
                    else -> LocalExtendedColors.current.neutral20
                },
                CircleShape
            )
            .clickable { onTableClick() }
    )
}
