package app.list

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import sale.state.UpdateQuantityState
import sale.updatequantity.UpdateQuantityScreen
import withdraw.presentation.ActionForwarder

/**
 * Restart lambda shared by two composables; [variant] selects which one is invoked again.
 */
internal class DispatchLambda(private val changed: Int, private val variant: Int, private val payload: Any, private val extra: Any?) :
    Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Variant 0 needs a String payload and a Modifier extra. Any other variant needs an
        // UpdateQuantityState and an ActionForwarder. Mismatched or null values make the casts
        // throw during recomposition.
        when (this.variant) {
            0 -> SubtitleText(updateChangedFlags(this.changed or 1), (this.extra) as Modifier, `$composer`, (this.payload) as String)
            else -> UpdateQuantityScreen(
                state = (this.payload) as UpdateQuantityState,
                actions = (this.extra) as ActionForwarder,
                `$composer` = `$composer`,
                `$changed` = updateChangedFlags(this.changed or 1),
            )
        }
    }
}
