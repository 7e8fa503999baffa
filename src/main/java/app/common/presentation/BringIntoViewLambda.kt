/*
 * Function object whose behaviour depends on variant. It casts its two untyped constructor
 * arguments differently per variant, so callers must pass matching types or a ClassCastException
 * follows.
 */
package app.common.presentation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
class BringIntoViewLambda(
    private val firstArg: Any?,
    private val variant: Int,
    private val secondArg: Any?
) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        // Variant 0 treats the argument as a FocusState; any other variant builds a DatePickerState
        // from a list.
        when (variant) {
            0 -> {
                // Only gaining focus launches the scroll in the given scope; Unit is returned
                // either way.
                if ((argument as FocusState).isFocused) {
                    val bringIntoViewRequester = secondArg as BringIntoViewRequester
                    (firstArg as CoroutineScope).launch {
                        bringIntoViewRequester.bringIntoView()
                    }
                }
                return Unit
            }
            else -> {
                // Needs five elements: selected and displayed-month millis (both nullable), the
                // year range bounds, then the display mode, where 0 means Picker. For example,
                // [null, null, 1900, 2100, 1] gives no selection over 1900..2100 in Input mode.
                val it = argument as List<*>
                return DatePickerState(
                    secondArg as Locale,
                    it[0] as Long?,
                    it[1] as Long?,
                    IntRange(it[2] as Int, it[3] as Int),
                    if (it[4] as Int == 0) DisplayMode.Picker else DisplayMode.Input,
                    firstArg as SelectableDates,
                )
            }
        }
    }
}
