/*
 * Holds every argument of a KeyboardToggle call so that, when run with a Composer, it composes
 * KeyboardToggle again through invokeComposable with the same values.
 */
package app.keyboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ButtonColors
import androidx.compose.runtime.Composer
import app.datepicker.invokeComposable
import androidx.compose.ui.Modifier
import app.keyboard.KeyboardKey.FunctionKey

private class KeyboardButtonUpdateScope(
    private val modifierState: ColumnScope,
    private val provider: FunctionKey,
    private val onClick: (KeyboardAction) -> Unit,
    private val modifier: Modifier,
    private val onLongClick: (KeyboardAction) -> Unit,
    private val dimension: Float,
    private val colors: ButtonColors,
    private val changed: Int,
    private val changedFlags: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, i: Int) {
        // The incoming i is ignored; KeyboardToggle runs again with the stored arguments.
        invokeComposable(composer!!) {
            KeyboardToggle(modifierState, provider, onClick, modifier, onLongClick, dimension, colors)
        }
    }
}
