/*
 * Draws the left digit column (7, 4, 1), then a bottom cell chosen from the mode.
 */
package app.keyboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.keyboard.KeyboardKey.CharacterKey.*
import app.keyboard.KeyboardKey.FunctionKey.*

@Composable
fun LeftColumnContent(
    columnScope: ColumnScope,
    onAction: (KeyboardAction) -> Unit,
    state: ButtonMode
) {
    KeyboardSurface(columnScope, SevenKey, onAction)
    KeyboardSurface(columnScope, FourKey, onAction)
    KeyboardSurface(columnScope, OneKey, onAction)
    when {
        // Hidden and processing leave the cell as a divider. Default mode puts a hyphen here.
        // Action modes put 0 here, while the center column shows 00.
        state == HiddenMode       -> KeyboardDivider(columnScope)
        state == ProcessingMode   -> KeyboardDivider(columnScope)
        state == ButtonMode.DefaultMode -> KeyboardSurface(columnScope, HyphenKey, onAction)
        state is ButtonMode.ActionMode     -> KeyboardSurface(columnScope, ZeroKey, onAction)
    }
}
