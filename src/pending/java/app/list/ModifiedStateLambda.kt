package app.list

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

internal class ModifiedStateLambda(
    private val state: BillItemStockUiState.Data,
    private val onAction: Function0<Unit>,
    private val modifier: Modifier,
    private val changed: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Re-invokes BillItemStockContent with the captured arguments. The incoming flags are
        // ignored, and the low bit forces recomposition instead of a skip.
        BillItemStockContent(state, onAction, modifier, `$composer`, updateChangedFlags(changed or 1))
    }
}
