/*
 * Writes each picked time into the shared time state; unlike date selection, it leaves the shown
 * picker unchanged.
 */
package app.datetime.picker

import androidx.compose.runtime.MutableState
import kotlinx.datetime.LocalTime

class TimeSelectionHandler(private val timeState: MutableState<LocalTime>) : (LocalTime) -> Unit {
    override fun invoke(time: LocalTime) {
        timeState.value = time
    }
}
