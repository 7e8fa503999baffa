package app.ui.bottom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import ui.dividers.DashedLine

@Composable
fun drawIndicator(
    modifier: Modifier = Modifier,
    color: Long = LocalExtendedColors.current.outline,
    startOffset: Float = 1f,
    endOffset: Float = 1f,
) {
    // endOffset sets the vertical gap in dp between the two lines, e.g. 1f gives 1.dp.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(endOffset.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Both lines get the same startOffset as their offset.
        DashedLine(color = color, offset = startOffset )
        DashedLine(color = color, offset = startOffset )
    }
}
