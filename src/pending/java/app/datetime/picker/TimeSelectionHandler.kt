package app.datetime.picker

import androidx.compose.runtime.MutableState
import pa.j_2

/**
 * Only stores the picked time; unlike date selection, it leaves the current picker shown.
 */
class TimeSelectionHandler(private val timeState: MutableState<j_2>) : (j_2) -> Unit {
    override fun invoke(time: j_2) {
        timeState.value = time
    }
}
