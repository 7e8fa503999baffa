/*
 * Draws the middle digit column (8, 5, 2), then a bottom key chosen from the mode.
 */
package app.keyboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.keyboard.KeyboardKey.CharacterKey.*
import app.keyboard.KeyboardKey.FunctionKey.*

@Composable
fun CenterColumnContent(
    columnScope: ColumnScope,
    onAction: (KeyboardAction) -> Unit,
    state: ButtonMode
) {
    KeyboardSurface(columnScope, EightKey, onAction)
    KeyboardSurface(columnScope, FiveKey, onAction)
    KeyboardSurface(columnScope, TwoKey, onAction)
    // Hidden, processing and default modes show a single 0; any ActionMode shows 00 instead,
    // because the left column then takes over the 0.
    when {
        state == HiddenMode ||
                state == ProcessingMode ||
                state == ButtonMode.DefaultMode -> {
            KeyboardSurface(columnScope, ZeroKey, onAction)
        }

        state is ButtonMode.ActionMode -> {
            KeyboardSurface(columnScope, DoubleZeroKey, onAction)
        }
    }

}
