/*
 * Holds every argument of a KeyboardButton call so that, when run with a Composer, it composes
 * KeyboardButton again through invokeComposable with the same values.
 */
package app.keyboard

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.datepicker.invokeComposable
import androidx.compose.ui.Modifier

private class ButtonUpdateScope(
    private val onClickBlock: () -> Unit,
    private val modifier: Modifier,
    private val onLongClick: () -> Unit,
    private val enabled: Boolean,
    private val colors: ButtonColors,
    private val rowScope: PaddingValues,
    private val content: @Composable RowScope.() -> Unit,
    private val changed: Int,
    private val changedFlags: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, i: Int) {
        // The incoming i is ignored; KeyboardButton runs again with the stored arguments.
        invokeComposable(composer!!) {
            KeyboardButton(onClickBlock, modifier, onLongClick, enabled, colors, rowScope, content)
        }
    }
}
