/*
 * Fills a button with the FunctionKey's icon alone, sized from the LocalDimensions icon size and
 * tinted with the button's content color.
 */
package app.keyboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonColors
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.keyboard.KeyboardKey.FunctionKey
import app.dimens.LocalDimensions

@Composable
fun RowScope.KeyboardButtonContent(provider: FunctionKey, colors: ButtonColors) {
    Icon(
        painter = provider.icon.rememberPainter(),
        contentDescription = null,
        modifier = Modifier.size(LocalDimensions.current.iconSize),
        tint = colors.contentColor(enabled = true).value
    )
}
