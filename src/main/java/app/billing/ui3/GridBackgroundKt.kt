/*
 * Fills the enclosing Box with the grid background, using the theme's saleGroup colour, 80 dp
 * spacing and 1 dp strokes.
 */
package app.billing.ui3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors

@Composable
fun BoxScope.DrawGridBackground() {
    val saleGroupColor = LocalExtendedColors.current.saleGroup
    // The draw lambda is remembered per colour, so it is rebuilt only when saleGroup changes.
    Box(
        modifier = Modifier
            .matchParentSize()
            .drawBehind(remember(saleGroupColor) { GridBackgroundDrawLambda(80.dp, 1.dp, saleGroupColor) })
    )
}
