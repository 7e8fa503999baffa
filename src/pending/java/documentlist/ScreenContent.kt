/*
 * Acts as a restartable composable lambda that re-renders DocumentListCompact with the stored
 * modifier and ignores its incoming int.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package documentlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class ScreenContent(
    private val modifier: Modifier,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, num: Int) {
        // Setting bit 1 on the stored changed flags forces the call to recompose rather than skip.
        DocumentListCompact(modifier, composer, updateChangedFlags(changed or 1))
    }
}
