/*
 * Shows a CharacterKey's label as centered text, taking its color and text style from LocalStyle.
 */
package app.keyboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import app.keyboard.KeyboardKey.CharacterKey
import ui.resources.asString

@Composable
fun RowScope.TextButtonContent(provider: CharacterKey) {
    Text(
        text = provider.label.asString(),
        color = LocalStyle.current!!.basicButtonColors.contentColor(enabled = true)
            .value,
        textAlign = TextAlign.Center,
        style = LocalStyle.current!!.numPadTextStyle
    )
}
