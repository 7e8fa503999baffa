/*
 * Draws two stacked dashed lines as a bottom indicator, in the theme's outline color unless a
 * color is given.
 */
package app.ui.bottom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import ui.dividers.DashedLine

@Composable
fun BottomIndicator(
    modifier: Modifier = Modifier,
    color: Color = LocalExtendedColors.current.outline,
    startOffset: Float = 1f,
    endOffset: Float = 1f,
) {
    // endOffset is the vertical gap in dp between the two lines, so the default 1f gives 1.dp
    // spacing.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(endOffset.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Both lines get startOffset as their stroke width.
        DashedLine(color = color, strokeWidth = startOffset)
        DashedLine(color = color, strokeWidth = startOffset)
    }
}
