/*
 * Wraps a Material button with a fixed shape ratio, no elevation and theme defaults: primary at
 * 20% alpha behind primary content, with the theme's large shape.
 */
package app.documents.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import app.dimens.LocalExtendedColors
import app.dimens.LocalShapes

@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    containerColor: Color = LocalExtendedColors.current.material.primary.copy(alpha = 0.2f),
    contentColor: Color = LocalExtendedColors.current.material.primary,
    shape: Shape = LocalShapes.current.large,
    border: BorderStroke? = null,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    // The 1.85 aspect ratio ties height to width, so a button 185 dp wide is 100 dp tall. The
    // disabled background reuses the container colour, so a disabled button keeps its fill. The
    // content lambda is wrapped because Button expects content with a RowScope receiver.
    Button(
        onClick = onClick,
        modifier = modifier.aspectRatio(1.85f),
        enabled = enabled,
        elevation = null,
        shape = shape,
        border = border,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = containerColor,
            contentColor = contentColor,
            disabledBackgroundColor = containerColor
        ),
        content = { content() }
    )
}
