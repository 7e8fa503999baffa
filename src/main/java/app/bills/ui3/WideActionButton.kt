/*
 * Draws a filled material button with the same minimum height and width and the same large theme
 * shape as coloredButton, but leaves colors, elevation and padding entirely to the caller. Every
 * parameter is required, so there are no defaults to fall back on, and the content lambda is
 * passed straight through as the button's row content.
 */
package app.bills.ui3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dimens.LocalShapes

@Composable
fun wideActionButton(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    colors: ButtonColors,
    elevation: ButtonElevation,
    contentPadding: PaddingValues,
    content: @Composable RowScope.() -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = 136.dp).widthIn(min = 400.dp),
        enabled = enabled,
        elevation = elevation,
        shape = LocalShapes.current.large,
        colors = colors,
        contentPadding = contentPadding,
        content = content,
    )
}
