package app.actionbar

import D.D0_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

object ShapeRowFooter {
    // Trailing spacer item placed after the shape entries of the row.
    val footer = composableLambdaInstance(
        -1351962328,
        false,
        FooterItem.instance
    )

    class FooterItem(arity: Int) : Lambda<Unit>(arity), (LazyItemScope, Composer, Int) -> Unit {
        override fun invoke(
            p1: LazyItemScope,
            p2: Composer,
            p3: Int
        ) {
            // Skips only when the flags in p3 report no change and the composer allows skipping;
            // otherwise the footer spacer is emitted again.
            if ((p3 and 81) == 16 && p2.skipping) {
                p2.skipToGroupEnd()
            } else {
                D0_2.c(androidx.compose.foundation.layout.i_2.r(Modifier, 32f), p2)
            }
        }

        companion object {
            /**
             * The footer captures nothing, so one shared instance serves every row.
             */
            val instance = FooterItem(3)
        }
    }
}
