/*
 * Draws the right digit column (9, 6, 3), then a bottom cell chosen from the mode.
 */
package app.keyboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.keyboard.KeyboardKey.CharacterKey.*
import app.keyboard.KeyboardKey.FunctionKey.*

@Composable
fun RightColumnContent(
    columnScope: ColumnScope,
    onAction: (KeyboardAction) -> Unit,
    state: ButtonMode
) {
    KeyboardSurface(columnScope, NineKey, onAction)
    KeyboardSurface(columnScope, SixKey, onAction)
    KeyboardSurface(columnScope, ThreeKey, onAction)
    when {
        // ClearableState is checked before the else branch, so clearable modes get a divider. All
        // other modes not named here get the decimal separator. Hidden mode gets a Delete toggle
        // in this cell.
        state is ButtonMode.ActionMode.ClearableState -> {
            KeyboardDivider(columnScope)
        }

        state == HiddenMode      -> {
            KeyboardToggle(columnScope, DeleteKey, onAction)
        }
        state == ProcessingMode   -> KeyboardDivider(columnScope)
        else                                -> KeyboardSurface(columnScope, DecimalSeparatorKey, onAction)
    }


}
