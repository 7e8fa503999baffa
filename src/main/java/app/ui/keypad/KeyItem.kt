package app.ui.keypad

import androidx.compose.runtime.Composable
import app.documents.ui.DocumentSection
import app.keyboard.KeyboardAction
import app.keyboard.KeyboardKey
import appmanagement.ui.AppOperationsContent

/**
 * Same key-to-action wiring as KeyButton, but it places the key's AppOperationsContent in a
 * DocumentSection instead of a button.
 */
@Composable
fun KeyItem(
    key: KeyboardKey,
    onClick: (KeyboardAction) -> Unit,
) {
    DocumentSection(
        onClick = { onClick(key.action) },
        contentLambda = { AppOperationsContent(key) }
    )
}
