/*
 * Draws an outlined button whose border and content take the given color over a transparent
 * background, using the theme's large shape, its medium border width and a fixed minimum size. The
 * enabled flag decides the border's alpha, and textButton builds its labelled buttons on top of
 * this.
 */
package app.bills.ui3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.dimens.LocalBorders
import app.dimens.LocalShapes
import app.ui.theme.disabledAlpha

@Composable
fun coloredButton(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    containerColor: Color,
    contentPadding: PaddingValues,
    content: @Composable RowScope.() -> Unit,
) {
    val shape = LocalShapes.current.large
    val borderWidth = LocalBorders.current.medium
    // When enabled, the border keeps the caller's own alpha; when disabled it uses disabledAlpha()
    // instead, so an opaque color with enabled=false draws a border at disabledAlpha() rather than
    // at 1.
    val alpha = if (enabled) containerColor.alpha else disabledAlpha()
    val border: BorderStroke =
        borderWidth.let {
            BorderStroke(
                width = it,
                color = containerColor.copy(alpha = alpha),
            )
        }
    // Only the background, content and disabled content colors are set, and the background stays
    // transparent so the color shows only in the outline and content.
    val buttonColors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = Color.Transparent,
        contentColor = containerColor,
        disabledContentColor = containerColor.copy(alpha = disabledAlpha()),
    )
    // The caller's modifier comes first, and the minimum height and width are appended after it.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = 136.dp).widthIn(min = 400.dp),
        enabled = enabled,
        shape = shape,
        border = border,
        colors = buttonColors,
        contentPadding = contentPadding,
        content = content,
    )
}
