/*
 * Wraps the arguments for one data card in a Function2<Composer, Int, Unit>. When invoked, it
 * passes them with a computed flags value to LauncherComposables.DataCard.
 */
package ke

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.common.presentation.LauncherComposables
import app.io.channel.ByteBufferUtils
import gallatro.GallaTroItemUiState

class GallaTroItemLambda(
    private val modifier: Modifier,
    private val item: GallaTroItemUiState,
    private val selected: Boolean,
    private val listState: C.l_2?,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Sets the lowest bit of the stored flags, then passes the result through
        // ByteBufferUtils.mixBits to get the flags argument.
        val updatedChanged = ByteBufferUtils.mixBits(changedFlags or 1)
        LauncherComposables.DataCard(
            modifier,
            item,
            selected,
            listState,
            onClick,
            composer,
            updatedChanged
        )
    }
}
