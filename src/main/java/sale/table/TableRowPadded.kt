/*
 * Draws one full-width clickable table row as a rounded box with a thin neutral border and a fill
 * that shows its state; theme locals give its border width, colors and corner shape.
 */
package sale.table

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalShapes

@Composable
fun PaddedTableRow(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    isHighlighted: Boolean = false,
    onTableClick: () -> Unit
) {
    // The aspect ratio of 2 makes height half the width, e.g. 300dp wide gives 150dp tall, so this
    // row needs no height from the caller.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .border(
                LocalBorders.current.small,
                LocalExtendedColors.current.neutral50,
                LocalShapes.current.small
            )
            .background(
                when {
                    // Selected beats highlighted: both true gives the success fill.
                    isSelected -> LocalExtendedColors.current.success
                    isHighlighted -> LocalExtendedColors.current.caution
                    else -> LocalExtendedColors.current.neutral20
                },
                LocalShapes.current.small
            )
            .aspectRatio(2f)
            .clickable { onTableClick() }
    )
}
