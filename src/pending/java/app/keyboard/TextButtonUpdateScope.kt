package app.keyboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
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
     * The incoming i is ignored; changed gets its lowest bit set before mixing, as in the other
     * update scopes.
     */
    override fun invoke(obj: Composer?, i: Int) {
        val input = changed or 1
        KeyboardSurface(
            modifierState, provider, onClick, modifier,
            dimension, obj, MathUtils.mixBits(input)
        )
    }
}
