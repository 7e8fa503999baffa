/*
 * Draws a keyboard key's face: a function key shows its icon filling its container inside a
 * spacing inset, and a character key shows its label at the number-pad font size. Both branches
 * tint with the ambient content color at the ambient content alpha, so they follow whatever the
 * enclosing composition provides.
 */
package appmanagement.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.resources.asString
import app.common.presentation.padding
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.keyboard.KeyboardKey.CharacterKey as CharacterKey
import app.keyboard.KeyboardKey.FunctionKey as FunctionKey
import app.keyboard.KeyboardKey

/**
 * A key that is neither a function key nor a character key renders nothing.
 */
@Composable
internal fun AppOperationsContent(key: KeyboardKey) = when (key) {
    is FunctionKey -> AppOperationsLoading(key)
    is CharacterKey -> AppOperationsInfoMessage(key)
    else -> Unit
}

@Composable
private fun AppOperationsLoading(key: FunctionKey) = Icon(
    modifier = Modifier.fillMaxSize(1.0f).padding(LocalSpacing.current.custom.kioskKeyboardSpacing.keyboardButtonIconSpacing),
    painter = key.icon.rememberPainter(),
    contentDescription = null,
    tint = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
)

@Composable
private fun AppOperationsInfoMessage(key: CharacterKey) = Text(
    text = key.label.asString(),
    fontSize = LocalExtendedTypography.current.numPad.fontSize,
    color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
)
