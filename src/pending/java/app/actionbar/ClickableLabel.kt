package app.actionbar

import B0.d_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

/**
 * Restart lambda rerunning ActionBar.ActionButton with captured arguments; changed or 1 forces
 * recomposition.
 */
class ClickableLabel(
    private val onClick: () -> Unit,
    private val label: String,
    private val icon: d_2,
    private val changed: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        ActionBar.ActionButton(onClick, label, icon, p1, updateChangedFlags(changed or 1))
    }
}
