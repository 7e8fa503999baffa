/*
 * Draws the action column, with Delete always on top and Enter and its companion keys below,
 * depending on the mode. Button colors come from the NumPadStyle in LocalStyle. Every Enter and
 * Clear key, and the pay text button, sends its long press to onClearClick.
 */
package app.keyboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.keyboard.KeyboardKey.CharacterKey.*
import app.keyboard.KeyboardKey.FunctionKey.*

@Composable
fun NumPadContent(
    columnScope: ColumnScope,
    onKeyPress: (KeyboardAction) -> Unit,
    state: ButtonMode,
    onClearClick: ((KeyboardAction) -> Unit)?,
    label: String?
) {
    // The !! throws if no NumPadStyle has been provided above this composable, so an ancestor must
    // supply LocalStyle.
    val numPad = LocalStyle.current!!

    KeyboardToggle(columnScope, DeleteKey, onKeyPress, basicButtonColors =  numPad.basicButtonColors)
    when (state) {
        // default state
        ButtonMode.DefaultMode,
        ButtonMode.ActionMode.DefaultAction,
        ButtonMode.ActionMode.ClearableState.DefaultClearable -> {
            // Enter is the only key under Delete here, so it takes weight 3f. Other branches pair
            // a companion key with a 2f Enter.
            KeyboardToggle(
                columnScope,
                EnterKey,
                onKeyPress,
                weight = 3f,
                basicButtonColors = numPad.confirmButtonColors,
                onLongPress = onClearClick
            )
        }
        // with cancel action
        ButtonMode.ActionMode.WithCancelAction -> {
            // The icon button gets only onKeyPress, so the action it sends is decided inside
            // KeyboardIconButton.
            KeyboardIconButton(columnScope, onKeyPress)
            KeyboardToggle(
                columnScope,
                EnterKey,
                onKeyPress,
                weight = 2f,
                basicButtonColors = numPad.confirmButtonColors,
                onLongPress = onClearClick
            )
        }
        // with multiplier action
        ButtonMode.ActionMode.WithMultiplierAction -> {
            KeyboardSurface(
                columnScope,
                MultiplyKey,
                onKeyPress
            )
            KeyboardToggle(
                columnScope,
                EnterKey,
                onKeyPress,
                weight = 2f,
                basicButtonColors = numPad.confirmButtonColors,
                onLongPress = onClearClick
            )
        }

        is ButtonMode.ActionMode.PayButtonState -> {
            // Both pay states show Multiply, Enter at its default weight and a text button with
            // label, which may be null. Only EnabledPayButton enables that text button;
            // DisabledPayButton draws it but disabled.
            KeyboardSurface(
                columnScope,
                MultiplyKey,
                onKeyPress
            )
            KeyboardToggle(
                columnScope,
                EnterKey,
                onKeyPress,
                basicButtonColors = numPad.confirmButtonColors,
                onLongPress = onClearClick,
            )

            KeyboardTextButton(
                columnScope,
                onKeyPress,
                text = label,
                onLongPress = onClearClick,
                enabled = state is ButtonMode.ActionMode.PayButtonState.EnabledPayButton
            )
        }
        // Processing state
        ProcessingMode,
        ButtonMode.ActionMode.WithClearAction,
        ButtonMode.ActionMode.ClearableState.WithClearClearable,-> {
            // Processing and the two clear modes put a Clear toggle in the companion slot. A long
            // press on Clear reaches onClearClick, just as a long press on Enter does.
            KeyboardToggle(
                columnScope,
                ClearKey,
                onKeyPress,
                onLongPress = onClearClick,
                basicButtonColors = numPad.basicButtonColors
            )
            KeyboardToggle(
                columnScope,
                EnterKey,
                onKeyPress,
                weight = 2f,
                basicButtonColors = numPad.confirmButtonColors,
                onLongPress = onClearClick
            )
        }
        // hidden state shows no further buttons
        HiddenMode -> {}
    }

}
