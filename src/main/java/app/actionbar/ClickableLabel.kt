/*
 * Holds the arguments of an ActionButton call so that the composer can run it again; invoke passes
 * them back unchanged.
 */
package app.actionbar

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import app.datepicker.invokeComposable
import kotlin.jvm.internal.Lambda

/**
 * Restart lambda rerunning ActionButton with captured arguments.
 */
class ClickableLabel(
    private val onClick: () -> Unit,
    private val label: String,
    private val icon: ImageVector,
    private val changed: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, p2: Int) {
        // The composer goes to invokeComposable with a block that calls ActionButton using the
        // three captured values.
        invokeComposable(composer) { ActionButton(onClick, label, icon) }
    }
}
