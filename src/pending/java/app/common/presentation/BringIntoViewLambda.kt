package app.common.presentation

import Z.M1_2
import Z.v3_2
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

class BringIntoViewLambda(
    private val firstArg: Any?,
    private val variant: Int,
    private val secondArg: Any?
) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        // Variant 0 treats the argument as a FocusState; any other variant builds an M1_2 from a
        // list.
        when (variant) {
            0 -> {
                if ((argument as FocusState).isFocused) {
                    val bringIntoViewRequester = secondArg as BringIntoViewRequester
                    (firstArg as CoroutineScope).launch {
                        bringIntoViewRequester.bringIntoView()
                    }
                }
                return Unit
            }
            else -> {
                // Expects at least five elements: two nullable Longs, the range start and end,
                // then an Int.
                val it = argument as List<*>
                return M1_2(
                    it[0] as Long?,
                    it[1] as Long?,
                    IntRange(it[2] as Int, it[3] as Int),
                    it[4] as Int,
                    firstArg as v3_2,
                    secondArg as Locale
                )
            }
        }
    }
}
