package app.actionbar

import B0.d_2
import S.s1_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.kiosk.theme.LocalDimensions
import app.kiosk.theme.LocalExtendedColors
import kotlin.jvm.internal.Lambda

/**
 * Shows the icon at the theme's iconSize, tinted onBackgroundSecondary, with label passed along.
 */
class LabelText(private val icon: d_2, private val label: String) : Lambda<Unit>(2),
    (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // Skips when the flags report no change and recomposition is not forced.
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            val modifier = androidx.compose.foundation.layout.i_2.n(
                Modifier,
                p1.consume(LocalDimensions).iconSize
            )
            val tint = p1.consume(LocalExtendedColors).onBackgroundSecondary
            s1_2.b(icon, label, modifier, tint, p1, 0, 0)
        }
    }
}
