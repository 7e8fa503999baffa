/*
 * Provides the outlined card behind ListItem: a full-width Surface sized to its content's minimum
 * intrinsic height, bordered in neutral40 with the medium shape, optionally clickable, with a
 * fallback background color and its content routed through SearchBarContent.
 */
package app.pricing2

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.dimens.LocalBorders
import app.dimens.LocalShapes
import app.dimens.LocalExtendedColors
import app.dimens.LocalBorders as LocalStrokes

@Composable
internal fun SurfaceWithContent(
    onClick: (() -> Unit)?,
    color: Color?,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // Border and Surface use the same medium shape, so the outline follows the clipped corners
    // exactly.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .border(
                LocalStrokes
                    .current
                    .small,
                LocalExtendedColors
                    .current
                    .neutral40,
                LocalShapes
                    .current
                    .medium,
            )
            .then(
                onClick?.let {
                    // When onClick is null the chain receives a plain Modifier instead, so the
                    // card gets no click semantics and no ripple.
                    Modifier.clickable(
                        onClick = it,
                    )
                } ?: Modifier,
            ),
        shape = LocalShapes
            .current
            .medium,
        color = color ?: LocalExtendedColors
            .current
            .material
            .background,
        content = {
            SearchBarContent(content)
        },
    )
}
