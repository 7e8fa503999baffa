/*
 * Holds every argument of a KeyboardTextButton call so that, when run with a Composer, it composes
 * KeyboardTextButton again through invokeComposable with the same values.
 */
package app.keyboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import app.datepicker.invokeComposable
import androidx.compose.ui.Modifier

private class ValueUpdateScope(
    private val modifierState: ColumnScope,
    private val onClick: (KeyboardAction) -> Unit,
    private val modifier: Modifier,
    private val value: String,
    private val onLongClick: (KeyboardAction) -> Unit,
    private val enabled: Boolean,
    private val dimension: Float,
    private val changed: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, i: Int) {
        // The incoming i is ignored; KeyboardTextButton runs again with the stored arguments.
        invokeComposable(composer!!) {
            KeyboardTextButton(modifierState, onClick, modifier, value, onLongClick, enabled, dimension)
        }
    }
}
