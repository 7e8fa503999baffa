/*
 * Shows a small circular spinner in the theme primary color, 24dp with a 2dp stroke unless the
 * caller overrides them.
 */
package app.ui.components3

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors

@Composable
fun ProgressBar(
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    strokeWidth: Dp = 2.dp
) {
    val extendedColor = LocalExtendedColors.current

    // Without a progress value the indicator spins continuously.
    CircularProgressIndicator(
        modifier = modifier.size(size),
        color = extendedColor.material.primary,
        strokeWidth = strokeWidth
    )
}
