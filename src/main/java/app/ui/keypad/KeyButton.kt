package app.ui.keypad

import androidx.compose.runtime.Composable
import app.documents.ui.ActionButton
import app.keyboard.KeyboardAction
import app.keyboard.KeyboardKey
import appmanagement.ui.AppOperationsContent

/**
 * Draws a keyboard key as an ActionButton showing AppOperationsContent for that key. A tap hands
 * the key's action to onClick, not the key itself.
 */
@Composable
fun KeyButton(
    key: KeyboardKey,
    onClick: (KeyboardAction) -> Unit,
) {
    ActionButton(
        onClick = { onClick(key.action) },
        content = { AppOperationsContent(key) }
    )
}
