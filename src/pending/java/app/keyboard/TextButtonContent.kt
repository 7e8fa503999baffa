package app.keyboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import app.keyboard.KeyboardKey.CharacterKey

@Composable
private fun RowScope.TextButtonContent(provider: CharacterKey) {
    // Both style reads use !!, so an ancestor must provide LocalStyle or this throws.
    Text(
        text = stringResource(provider.label),
        color = LocalStyle.current!!.basicButtonColors.b(enabled = true)
            .value,
        textAlign = TextAlign.Center,
        style = LocalStyle.current!!.numPadTextStyle
    )
}
