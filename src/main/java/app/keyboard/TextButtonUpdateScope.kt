package app.keyboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import app.datepicker.invokeComposable
import androidx.compose.ui.Modifier
import app.keyboard.KeyboardKey.CharacterKey

private class TextButtonUpdateScope(
    private val modifierState: ColumnScope,
    private val provider: CharacterKey,
    private val onClick: (KeyboardAction) -> Unit,
    private val modifier: Modifier,
    private val dimension: Float,
    private val changed: Int
) : (Composer?, Int) -> Unit {
    /**
     * The incoming i is ignored; KeyboardSurface runs again with the stored arguments, as in the
     * other update scopes.
     */
    override fun invoke(composer: Composer?, i: Int) {
        invokeComposable(composer!!) {
            KeyboardSurface(modifierState, provider, onClick, modifier, dimension)
        }
    }
}
